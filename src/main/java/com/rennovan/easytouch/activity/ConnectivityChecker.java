/*
 * Answers whether the device has a usable network through one shared instance. getInstance records
 * the given context in a static field and returns that instance. isConnected asks
 * ConnectivityManager for the active network and reports true only when that network exists, is
 * available and is connected.
 */
package com.rennovan.easytouch.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    boolean connected = false;
    ConnectivityManager connectivityManager;
    static Context appContext;
    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context context) {
        appContext = context;
        return instance;
    }

    public boolean isConnected(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // If the lookup throws, connected keeps the value from the last successful call, or false
        // before any call.
        return connected;
    }

}
