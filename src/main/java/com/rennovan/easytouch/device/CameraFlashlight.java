/*
 * Controls the torch of the first camera the camera service lists, through the Camera2 API.
 * setEnabled records the requested state at once and then switches the torch in onPostExecute of
 * an AsyncTask, so the hardware call runs on the main thread. isEnabled reports that recorded
 * flag.
 */
package com.rennovan.easytouch.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

/**
 * Class for controlling Flashlight for API 23 and newer.
 */
@TargetApi(Build.VERSION_CODES.M)
public class CameraFlashlight implements FlashController {

    /**
     * getSystemService may return null, so turnOn and turnOff repeat the lookup before use.
     */
    private CameraManager cameraManager;

    /**
     * Tracks the last requested state, not the hardware; it is set before the torch task runs,
     * and cleared again when turning the torch on fails.
     */
    private boolean enabled = false;
    private Context context;

    public CameraFlashlight(Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Does nothing for this controller; the enabled flag is kept as it is.
     */
    @Override
    public void reset() {

    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {

        if (enabled) {
            setEnabledFlag(true);
            new TurnOnTask().execute();
        } else {
            setEnabledFlag(false);
            new TurnOffTask().execute();
        }
    }

    /**
     * Public, so the flag can change without touching the torch; setEnabled and a failed turnOn
     * both go through it.
     */
    public void setEnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public void turnOff() {

        if(cameraManager==null) cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Always targets the first id in the camera list.
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
        } catch (CameraAccessException e) {
            //Do Nothing
        }
    }

    public void turnOn() {

        if(cameraManager==null) cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
        } catch (CameraAccessException e) {
            // The torch stays off
            setEnabledFlag(false);
        }
    }

    private class TurnOnTask extends AsyncTask<Void, Void, Boolean> {

        // Background Processing
        @Override
        protected Boolean doInBackground(Void... params) {

            Log.d("TEST", "Task ON Flashlight");
            // The background step does no work and always returns true, so onPostExecute always
            // calls turnOn.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) turnOn();
        }
    }

    private class TurnOffTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("TEST", "Task OFF Flashlight");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // turnOff leaves the enabled flag unchanged even when setTorchMode fails.
            turnOff();
        }
    }
}
