/*
 * Shows a dialog-styled screen asking whether to open charge optimization. Cancel stores false
 * under optimizeChargeKey and closes. View stores true, launches ChargeOptimizeActivity and
 * closes. The "don't remind" checkbox is saved under dontRemindKey on every change through its
 * check listener, whether the box or its container row was tapped. ChargeScreenSettingActivity
 * clears that key when the lock screen is switched off.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.prefs.PrefsHelper;

public class ConfirmChargeActivity extends Activity {
    public static String dontRemindKey = "dont_remind_charge";
    private CheckBox dontRemindCheckBox;
    private View.OnClickListener clickListener = new DialogClickListener();
    /**
     * Static fields, so each onCreate replaces the typefaces loaded by any earlier instance.
     */
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;
    private static Typeface mediumTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_confirm_charge);
        //Create a generic typeface from our asset files for UI
        boldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Bold.ttf");
        mediumTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");

        // These lookups depend on the layout already being set above, since findViewById searches
        // the inflated content.
        TextView cancelLabel = findViewById(R.id.ads_dialog_btCancle);
        TextView  viewLabel = findViewById(R.id.ads_dialog_btView);
        TextView dontLabel = findViewById(R.id.ads_dialog_tv_dontremind);
        dontRemindCheckBox = findViewById(R.id.ads_dialog_cb_dontremind);
        cancelLabel.setTypeface(mediumTypeface);
        viewLabel.setTypeface(mediumTypeface);
        dontLabel.setTypeface(regularTypeface);
        TextView titleLabel = findViewById(R.id.ads_dialog_title);
        TextView sumLabel = findViewById(R.id.ads_dialog_app_title);
        titleLabel.setTypeface(mediumTypeface);
        sumLabel.setTypeface(regularTypeface);
        findViewById(R.id.ads_dialog_cb_dontremind_container).setOnClickListener(clickListener);
        findViewById(R.id.ads_dialog_btCancle).setOnClickListener(clickListener);
        findViewById(R.id.ads_dialog_btView).setOnClickListener(clickListener);
        // Because the container click only toggles the checkbox, this listener is the single place
        // the preference is written.
        dontRemindCheckBox.setOnCheckedChangeListener(new DontRemindCheckListener());

        super.onCreate(savedInstanceState);
    }

    class DialogClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ads_dialog_btCancle:
                    PrefsHelper.getInstance(ConfirmChargeActivity.this).putBoolean(ChargeScreenSettingActivity.optimizeChargeKey, false);
                    finish();
                    break;
                case R.id.ads_dialog_btView:
                    PrefsHelper.getInstance(ConfirmChargeActivity.this).putBoolean(ChargeScreenSettingActivity.optimizeChargeKey, true);
                    Intent intent = new Intent(ConfirmChargeActivity.this, ChargeOptimizeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the optimize screen start in its own task. The
                    // finish() that follows removes this dialog from the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.ads_dialog_cb_dontremind_container:
                    dontRemindCheckBox.setChecked(!dontRemindCheckBox.isChecked());
                    break;
            }
        }
    }

    class DontRemindCheckListener implements CompoundButton.OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
            // Debug log only; the preference write on the next line is what takes effect.
            Log.d("TEST", "Dont ask..." + isChecked);
            PrefsHelper.getInstance(ConfirmChargeActivity.this).putBoolean(dontRemindKey, isChecked);
        }
    }
}
