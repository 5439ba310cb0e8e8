/*
 * Starts EasyTouchService for every broadcast it receives, whatever the action. It sends the
 * foreground-start action and uses a foreground start on Oreo and newer.
 */
package com.rennovan.easytouch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennovan.easytouch.util.SystemInfo;

public class AutoStart extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, EasyTouchService.class);
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        // From Oreo, a service started from the background must be started with
        // startForegroundService, and the service then has to call startForeground soon after.
        if (SystemInfo.isOreoOrNewer()) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
