/*
 * Confirms removal of the app's device-admin rights: OK calls MainActivity.removeDeviceAdmin and
 * closes, Cancel only closes. The constructor shows the dialog at once. The title and button texts
 * come from the dialog_deactive layout unchanged.
 */
package com.rennovan.easytouch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;

public class DeactivateDialog extends Dialog {
    private MainActivity mainActivity;

    public DeactivateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        // The passed activity must be a MainActivity, otherwise this cast throws
        // ClassCastException.
        this.mainActivity = (MainActivity) activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactive);

        TextView btCancel = findViewById(R.id.btCancel);
        TextView btOK = findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.mediumTypeface);
        btCancel.setTypeface(MainActivity.mediumTypeface);

        TextView txtTitle = findViewById(R.id.txtTitle);

        txtTitle.setTypeface(MainActivity.regularTypeface);

        btCancel.setOnClickListener(new DeactivateCancelClickListener());

        btOK.setOnClickListener(new DeactivateOkClickListener());

        show();
    }

    class DeactivateOkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mainActivity.removeDeviceAdmin();
            // Dismiss runs only after removeDeviceAdmin returns, so whatever that call starts
            // happens while the dialog is still open.
            dismiss();
        }
    }

    class DeactivateCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

}
