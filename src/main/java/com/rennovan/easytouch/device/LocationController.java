/*
 * Reports whether GPS location is on and opens the location source settings screen; it never
 * switches location itself.
 */
package com.rennovan.easytouch.device;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Class for controlling the Location state and settings.
 */

public class LocationController {

    private Context context;

    private LocationManager locationManager;

    public LocationController(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the settings screen start from a non-activity Context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int getState() {
        // Only the GPS provider is checked, so location served only by the network provider still
        // reads as 0.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return 1;
        else
            return 0;
    }

}
