/*
 * Shows a settings screen with two switches: the lock screen while charging, saved through
 * SettingsFlags, and charge boost, saved through PrefsHelper under chargeBoostKey. onCreate gets
 * the PrefsHelper and inflates the layout before loadLockScreenState and initViews run, because
 * initViews reads both the loaded flag and the settings object. A single click listener routes
 * every tap by view id. Turning the lock screen on or off also enables or greys out the two
 * labels. When the screen closes with the lock-screen box unchecked, the "don't remind" flag owned
 * by ConfirmChargeActivity is reset to false.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.prefs.PrefsHelper;
import com.rennovan.easytouch.prefs.SettingsFlags;
import com.rennovan.easytouch.transition.ActivityTransitions;

/**
 * @description: Charge lock screen setting activity
 */
public class ChargeScreenSettingActivity extends Activity {

    /**
     * These keys are public statics so other screens use the same preference names;
     * ConfirmChargeActivity writes optimizeChargeKey.
     */
    public static String lockScreenKey = "is_lock_screen";
    public static String chargeBoostKey = "is_charge_boost";
    public static String optimizeChargeKey = "is_optimize_charge";
    public static String settingKey = "is_setting_charge";
    private PrefsHelper settings;
    private static final String settingActivityName = ChargeScreenSettingActivity.class.getName();
    private CheckBox lockScreenCheckBox;
    private CheckBox chargeBoostCheckBox;
    /**
     * Read once in onCreate and used only to seed the checkbox and labels; later taps write
     * through SettingsFlags and do not update this field.
     */
    private boolean lockScreenEnabled;
    private TextView firstTextView;
    private TextView secondTextView;

    /**
     * View onclick listener handler
     */
    private View.OnClickListener clickListener = new LockScreenClickListener();

    class LockScreenClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_setting_lockscreen_bt_up:
                    ChargeScreenSettingActivity.this.finish();
                    ActivityTransitions.closeActivityTransition(ChargeScreenSettingActivity.this);
                    break;
                case R.id.activity_setting_lockscreen_container:
                case R.id.activity_setting_lockscreen_checkbox_container:
                    // Both container rows flip the box themselves, so a tap anywhere on either row
                    // changes the state. The new checked value then drives both the label state
                    // and the saved flag.
                    lockScreenCheckBox.setChecked(!lockScreenCheckBox.isChecked());
                    setLabelsEnabled(lockScreenCheckBox.isChecked());
                    SettingsFlags.setChargeScreenEnabled(ChargeScreenSettingActivity.this, lockScreenCheckBox.isChecked());
                    break;
                case R.id.activity_setting_chargeboost_container:
                    chargeBoostCheckBox.setChecked(!chargeBoostCheckBox.isChecked());
                    // Saved on every tap, so there is no separate save step when leaving the
                    // screen.
                    settings.putBoolean(chargeBoostKey, chargeBoostCheckBox.isChecked());
                    break;
            }
        }
    }

    /**
     * Load saved lock screen state
     */
    private void loadLockScreenState() {
        lockScreenEnabled = SettingsFlags.isChargeScreenEnabled(this);
    }

    /**
     * Init views and assign listener
     */
    public void initViews() {
        findViewById(R.id.activity_setting_lockscreen_bt_up).setOnClickListener(clickListener);
        findViewById(R.id.activity_setting_lockscreen_container).setOnClickListener(clickListener);
        findViewById(R.id.activity_setting_lockscreen_checkbox_container).setOnClickListener(clickListener);
        firstTextView = findViewById(R.id.activity_setting_lockscreen_tv_first);
        secondTextView = findViewById(R.id.activity_setting_lockscreen_tv_second);
        lockScreenCheckBox = findViewById(R.id.activity_setting_lockscreen_checkbox);
        lockScreenCheckBox.setChecked(lockScreenEnabled);
        setLabelsEnabled(lockScreenEnabled);
        findViewById(R.id.activity_setting_chargeboost_container).setOnClickListener(clickListener);
        chargeBoostCheckBox = findViewById(R.id.activity_setting_chargeboost_checkbox);
        // The default of true means charge boost shows as on until the key has been stored once.
        chargeBoostCheckBox.setChecked(settings.getBoolean(chargeBoostKey, true));
    }

    /**
     * Set labels enabled or not
     */
    public void setLabelsEnabled(boolean enabled) {
        firstTextView.setEnabled(enabled);
        secondTextView.setEnabled(enabled);
    }

    @Override
    public void finish() {
        // The null check covers finish() being reached before initViews has assigned the checkbox.
        // Turning the lock screen off clears the "don't remind" choice made in
        // ConfirmChargeActivity.
        if (lockScreenCheckBox != null && !lockScreenCheckBox.isChecked()) {
            settings.putBoolean(ConfirmChargeActivity.dontRemindKey, false);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and the close transition then replaces the
        // default animation, matching the up button's behaviour.
        ActivityTransitions.closeActivityTransition(this);
    }

    /**
     * Activity create handler
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // settings must exist before initViews reads chargeBoostKey and before finish() can write
        // to it.
        settings = PrefsHelper.getInstance(this);
        setContentView(R.layout.activity_charge_setting);
        loadLockScreenState();
        initViews();
    }

    /**
     * Activity destroy handler
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
