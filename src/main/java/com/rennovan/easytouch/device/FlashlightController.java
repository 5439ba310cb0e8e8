package com.rennovan.easytouch.device;

import android.content.Context;

import com.rennovan.easytouch.util.SystemInfo;

/**
 * Class for controlling flashlight. It uses one of two implementations depending on the API level.
 * If the API level is Marshmallow or newer, the Camera2 API is used.
 */

public class FlashlightController {

    private FlashController controller;

    /**
     * The choice is fixed at construction; every later call goes to the same controller.
     */
    public FlashlightController(Context context) {

        // Check Marshmallow or newer
        if (SystemInfo.isMarshmallowOrNewer()) {
            // Camera2 torch mode needs Marshmallow, hence the fallback below.
            controller = new CameraFlashlight(context);
        } else {
            controller = new LegacyFlashController();
        }
    }

    public boolean isEnabled() {
        return controller.isEnabled();
    }

    public void reset() {
        controller.reset();
    }

    public void setEnabled(boolean enabled) {
        controller.setEnabled(enabled);
    }

}
