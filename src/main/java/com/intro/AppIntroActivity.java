package com.intro;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.activity.SplashActivity;
import com.rennovan.easytouch.transition.ActivityTransitions;
import com.rennovan.easytouch.util.DeviceUtils;

/**
 * Asks for the two permissions MainActivity needs, modify system settings and draw over other
 * apps, each through its own settings screen. On every resume it checks both and, once both are
 * granted, opens MainActivity.
 */
public class AppIntroActivity extends Activity {
    private Button writeSettingsButton;
    private Button overlayButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        writeSettingsButton = findViewById(R.id.intro_write_settings_btn);
        overlayButton = findViewById(R.id.intro_overlay_btn);
        writeSettingsButton.setOnClickListener(new WriteSettingsClickListener());
        overlayButton.setOnClickListener(new OverlayClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean canWrite = DeviceUtils.canWriteSettings(getApplicationContext());
        boolean canOverlay = SplashActivity.hasOverlayPermission(getApplicationContext());
        if (canWrite && canOverlay) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            ActivityTransitions.slideInTransition(this);
            return;
        }
        // A granted permission leaves its button disabled and marked as granted.
        showState(writeSettingsButton, canWrite);
        showState(overlayButton, canOverlay);
    }

    private void showState(Button button, boolean granted) {
        button.setEnabled(!granted);
        button.setText(granted ? R.string.intro_granted : R.string.intro_allow);
    }

    class WriteSettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DeviceUtils.openWriteSettings(AppIntroActivity.this);
        }
    }

    class OverlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
    }
}
