/*
 * Reports whether the device has an active network that is both available and connected, through
 * one shared instance. The last computed answer is kept in a field and returned again when the
 * lookup throws.
 */
package com.rennovan.easytouch.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    private static NetworkChecker instance = new NetworkChecker();
    static Context appContext;
    ConnectivityManager connectivityManager;
    boolean connected = false;


    public NetworkChecker () {
    }

    /**
     * Each call replaces the static context with the one passed in. isConnected works from its own
     * parameter instead.
     */
    public static NetworkChecker getInstance(Context ctx) {
        appContext = ctx;
        return instance;
    }


    public boolean isConnected(Context context){
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, so the result is false.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;


        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // last known state
        return connected;
    }
}
