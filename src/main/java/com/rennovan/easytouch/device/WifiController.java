/*
 * Reports and switches Wi-Fi as an int, 1 for on and 0 for off, through WifiManager, and can open
 * the system Wi-Fi settings page from any context.
 */
package com.rennovan.easytouch.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class WifiController {
    private Context context;
    private WifiManager wifiManager;

    public WifiController(Context context){
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifiSettings(){
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int getWifiState(){
        if(wifiManager.isWifiEnabled()){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Only 0 turns Wi-Fi off. Any other value, such as 2 or -1, turns it on.
     */
    public void setWifi(int status){
        if (status == 0)
            wifiManager.setWifiEnabled(false);
        else
            wifiManager.setWifiEnabled(true);
    }
}
