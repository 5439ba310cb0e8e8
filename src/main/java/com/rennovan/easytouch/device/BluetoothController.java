/*
 * Reads and switches the default Bluetooth adapter and opens the Bluetooth settings screen. State
 * is 1 for on, and 0 for off or when the device has no adapter.
 */
package com.rennovan.easytouch.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Class for controlling Bluetooth.
 */

public class BluetoothController {

    private Context context;

    private BluetoothAdapter adapter;

    public BluetoothController(Context context) {
        this.context = context;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void openSettings() {

        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public int getState() {
        try {

            if(adapter.isEnabled()) return 1;
            else return 0;

        } catch (NullPointerException nullPtr) {
            // getDefaultAdapter returns null on devices without Bluetooth, so a null adapter ends
            // up here and reads as state 0.
            return 0;
        }
    }

    public void setState(int state) {

        // Repeats the lookup in case the adapter was null when the controller was built.
        if (adapter == null)
            adapter = BluetoothAdapter.getDefaultAdapter();

        if (state == 0) {
            try {

                adapter.disable();

            } catch (java.lang.NullPointerException npe) {
                npe.printStackTrace();
            }
        } else if (adapter != null) {
            adapter.enable();
        }

    }
}
