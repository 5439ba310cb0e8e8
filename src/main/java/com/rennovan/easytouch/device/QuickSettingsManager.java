/*
 * Builds one controller per device feature around the running EasyTouchService and keeps each
 * toggle in ActionCatalog in step with them. Each set method either reads the real state from its
 * controller or flips the stored toggle between 0 and 1. It then asks the service to refresh that
 * action in the panel. The getters hand out these shared instances, so every caller works on the
 * same controllers.
 */
package com.rennovan.easytouch.device;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.rennovan.easytouch.config.ActionCatalog;
import com.rennovan.easytouch.service.EasyTouchService;

public class QuickSettingsManager {

    /**
     * The service is the Context passed to every controller and the target of startActivity and
     * refreshPanel.
     */
    private EasyTouchService service;

    private AirplaneModeController airplaneMode;
    private BluetoothController bluetooth;
    private BrightnessController brightness;
    private DoubleTapController doubleTap;
    private FlashlightController flashlight;
    private DataUsageController dataUsage;
    private AppLauncher appLauncher;
    private LocationController location;
    private RotationSetting rotationSetting;
    private VolumeController volume;
    private WifiController wifi;


    private ContextHolder contextHolder;

    /**
     * FlashlightController is built here, so the choice between the Camera2 and legacy torch
     * implementations is made once, at construction.
     */
    public QuickSettingsManager(EasyTouchService service) {
        this.service = service;
        this.volume = new VolumeController(service);
        this.wifi = new WifiController(service);
        this.bluetooth = new BluetoothController(service);
        this.location = new LocationController(service);
        this.airplaneMode = new AirplaneModeController(service);
        this.rotationSetting = new RotationSetting(service);
        this.doubleTap = new DoubleTapController(service);
        this.flashlight = new FlashlightController(service);
        this.appLauncher = new AppLauncher(service);
        this.dataUsage = new DataUsageController(service);
        this.contextHolder = new ContextHolder(service);
        this.brightness = new BrightnessController(service);
    }

    public AirplaneModeController getAirplaneMode() {
        return airplaneMode;
    }

    public BluetoothController getBluetooth() {
        return bluetooth;
    }

    public BrightnessController getBrightness() { return brightness; }

    public DoubleTapController getDoubleTap() {
        return doubleTap;
    }

    public FlashlightController getFlashlight() {
        return flashlight;
    }

    public DataUsageController getDataUsage() { return dataUsage; }

    public AppLauncher getAppLauncher() {
        return appLauncher;
    }

    public LocationController getLocation() {
        return location;
    }

    public RotationSetting getRotationSetting() {
        return rotationSetting;
    }

    public VolumeController getVolume() {
        return volume;
    }

    public WifiController getWifi() {
        return wifi;
    }

    public void openDataUsageSettings()  {
        Intent intent = new Intent();
        // Targets the system Settings app's data usage screen by explicit component; if that
        // activity does not exist, the exception is caught and only printed.
        intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            service.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            activityNotFoundException.printStackTrace();
        }
    }

    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike in openDataUsageSettings, an ActivityNotFoundException here is not caught and
        // reaches the caller.
        service.startActivity(intent);
    }


    /**
     * With readDevice true the toggle is read from the device; otherwise it flips between 0 and 1
     * without checking the device, e.g. 1 becomes (1+1)%2 = 0. Either way the panel is refreshed
     * afterwards.
     */
    public void setAirplaneMode(boolean readDevice) {
        if (readDevice)
            ActionCatalog.airplaneAction.setState(airplaneMode.isEnabled() ? 1:0);
        else
            ActionCatalog.airplaneAction.setState((ActionCatalog.airplaneAction.getState()+1)%2);
        // refreshPanel runs after the state is set, so the panel shows the new value.
        service.refreshPanel(ActionCatalog.airplaneAction);
    }

    /**
     * Same read-or-flip pattern; getState already returns 0 or 1.
     */
    public void setBluetooth(boolean readDevice) {
        // Flipping changes only the stored toggle; this method never calls bluetooth.setState.
        if (readDevice)
            ActionCatalog.bluetoothAction.setState(bluetooth.getState());
        else
            ActionCatalog.bluetoothAction.setState((ActionCatalog.bluetoothAction.getState()+1)%2);
        service.refreshPanel(ActionCatalog.bluetoothAction);
    }

    /**
     * Same read-or-flip pattern. When reading through CameraFlashlight, the value is its last
     * requested state rather than the hardware's.
     */
    public void setFlashlight(boolean readDevice) {
        if (readDevice) {
            Log.d("TEST", "start flash 1 "+ (flashlight.isEnabled() ? 1:0) );
            ActionCatalog.flashlightAction.setState(flashlight.isEnabled() ? 1 : 0);
        } else {
            Log.d("TEST", "start flash 2 "+  (ActionCatalog.flashlightAction.getState()+1)%2 );
            ActionCatalog.flashlightAction.setState((ActionCatalog.flashlightAction.getState()+1)%2);
        }
        service.refreshPanel(ActionCatalog.flashlightAction);
    }

    /**
     * When readDevice is true the toggle follows the GPS provider state.
     */
    public void setLocation(boolean readDevice) {
        // With readDevice true, GPS off and network location on, the toggle reads 0, because
        // getState checks GPS only.
        if (readDevice)
            ActionCatalog.locationAction.setState(location.getState());
        else
            ActionCatalog.locationAction.setState((ActionCatalog.locationAction.getState()+1)%2);
        service.refreshPanel(ActionCatalog.locationAction);
    }

    /**
     * Updates autoRotateAction from the RotationSetting.
     */
    public void setAutoRotate(boolean readDevice) {
        // Reading stores getRotation's result directly; flipping turns 0 into 1 and 1 into 0.
        if (readDevice)
            ActionCatalog.autoRotateAction.setState(rotationSetting.getRotation());
        else
            ActionCatalog.autoRotateAction.setState((ActionCatalog.autoRotateAction.getState()+1)%2);
        service.refreshPanel(ActionCatalog.autoRotateAction);
    }

    /**
     * Always reads the ringer mode; there is no flip branch, so the action's state is whatever
     * getRingerMode returns.
     */
    public void updateSoundMode() {
        ActionCatalog.soundModeAction.setState(volume.getRingerMode());
        service.refreshPanel(ActionCatalog.soundModeAction);
    }

    /**
     * Updates wifiAction from the WifiController.
     */
    public void setWifi(boolean readDevice) {
        // Reading stores getWifiState's value directly; flipping turns 0 into 1 and 1 into 0.
        if (readDevice)
            ActionCatalog.wifiAction.setState(wifi.getWifiState());
        else
            ActionCatalog.wifiAction.setState((ActionCatalog.wifiAction.getState()+1)%2);
        service.refreshPanel(ActionCatalog.wifiAction);
    }

}
