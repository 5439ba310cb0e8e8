package com.rennovan.easytouch.device;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * Class for controlling Flashlight before API 23, through the old Camera torch mode. The camera is
 * held open while the torch is on and released when it goes off.
 */
@SuppressWarnings("deprecation")
public class LegacyFlashController implements FlashController {

    private Camera camera;

    private boolean enabled = false;

    /**
     * Releases the camera, which also turns the torch off.
     */
    @Override
    public void reset() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A camera that cannot be opened (in use, or none) leaves the torch off.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            reset();
            return;
        }
        try {
            if (camera == null)
                camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // Some devices light the torch only while a preview runs, and a preview needs a target.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            this.enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
    }
}
