package com.rennovan.easytouch.device;

/**
 * Interface for controlling the flashlight.
 */

public interface FlashController {

    /**
     * Implementations are chosen by API level in FlashlightController.
     */
    void reset();

    boolean isEnabled();

    void setEnabled(boolean enabled);

}
