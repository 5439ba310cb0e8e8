package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennovan.easytouch.service.EasyTouchService;

/**
 * Shows the floating button again (after Hide Button or a screenshot) and closes at once; it has
 * no UI of its own.
 */
public class ShowIconActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A start request makes the existing button visible; it never adds a second one.
        Intent startIntent = new Intent(this, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
        finish();
    }
}
