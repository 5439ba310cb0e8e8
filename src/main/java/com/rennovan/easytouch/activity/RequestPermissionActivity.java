/*
 * Asks for one runtime permission named by the "permission_extra" extra and closes once the result
 * arrives. A granted storage write permission first opens ScreenShotActivity in a new task, and a
 * denial shows a toast. Every call to finish also starts ShowIconActivity.
 */
package com.rennovan.easytouch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.rennovan.easytouch.util.ToastUtils;

public class RequestPermissionActivity extends Activity {

    @Override
    public void finish() {
        // Each path that closes this screen goes through here, so ShowIconActivity opens after
        // every permission result.
        super.finish();
        Intent intent = new Intent(RequestPermissionActivity.this, ShowIconActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String permission = intent.getStringExtra("permission_extra");
            // Without a usable extra no request is made and nothing calls finish, so this screen
            // stays open.
            if (permission != null && permission != "") {
                // The request code 15 is the one matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 15);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 15: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // storage granted: go on to the screenshot
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        Intent startScreenShot = new Intent(RequestPermissionActivity.this, ScreenShotActivity.class);
                        startScreenShot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startScreenShot);
                    }
                } else {
                    ToastUtils.showToast(RequestPermissionActivity.this, "Permission request was denied", Toast.LENGTH_SHORT);
                }
                finish();
                break;
            }
            // Results for any other request code simply close the screen, which still starts
            // ShowIconActivity.
            default:
                finish();
                break;
        }
    }
}
