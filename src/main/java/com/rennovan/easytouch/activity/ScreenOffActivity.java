package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Lock delay: turns the screen off by setting the shortest screen-off timeout, then puts the
 * user's own timeout back once the screen is off or the user touches the screen. Needs the
 * write-settings permission, which ScreenLocker checks before starting it.
 */
public class ScreenOffActivity extends Activity {

    /**
     * The system raises this to its own minimum, so the screen goes off as soon as it may.
     */
    private static final int minimalTimeout = 1000;

    private int userTimeout;

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        userTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, minimalTimeout);
    }

    /**
     * A touch before the screen went off cancels the lock.
     */
    @Override
    public void onUserInteraction() {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, userTimeout);
        super.onDestroy();
    }
}
