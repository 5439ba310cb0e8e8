/*
 * Shows a LockNoticeDialog that explains why device admin is wanted, then either opens the system
 * screen to activate EasyTouchDeviceAdminReceiver or skips it. Both paths end by starting
 * EasyTouchService with the foreground-start action and finishing. Dismissing the dialog also
 * finishes the activity.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.dialog.LockNoticeDialog;
import com.rennovan.easytouch.service.EasyTouchDeviceAdminReceiver;
import com.rennovan.easytouch.service.EasyTouchService;

/**
 * Activity handling device admin permission
 */
public class DeviceAdminActivity extends Activity {

    /**
     * A dialog handler clearify request device admin
     */
    class AdminDialogHandler implements LockNoticeDialog.LockNoticeCallback {

        /**
         * On confirmed for access admin permission
         */
        @Override
        public void onConfirm() {
            // Builds the add-device-admin request naming this app's receiver. The lock_notice_4
            // text is shown as the explanation on the system screen.
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    new ComponentName(
                            DeviceAdminActivity.this,
                            EasyTouchDeviceAdminReceiver.class));
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getString(R.string.lock_notice_4));
            // Request code 1000 is matched in onActivityResult.
            startActivityForResult(intent, 1000);
        }

        /**
         * On cancel action
         */
        @Override
        public void onCancel() {
            startEasyTouchService();
            finish();
        }
    }

    /**
     * Dismiss listener
     */
    class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    }

    /**
     * Start service for this app
     */
    public void startEasyTouchService() {
        Intent startIntent = new Intent(DeviceAdminActivity.this, EasyTouchService.class);
        // DisplaySettingActivity starts the service with this same action string.
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the service starts whether or not the user granted admin.
        if (requestCode == 1000) {
            startEasyTouchService();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dialog adminDialog = new LockNoticeDialog(this, new AdminDialogHandler());
        // Finishing on dismiss keeps the activity from staying open with no UI once the dialog is
        // gone.
        adminDialog.setOnDismissListener(new DismissListener());
        adminDialog.show();
    }
}
