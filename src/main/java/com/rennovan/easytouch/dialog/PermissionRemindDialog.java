/*
 * Reminds the user that a permission is needed, reusing the dialog_deactive layout with its own
 * title and OK/Cancel texts. Back presses and outside touches cannot close it. OK calls
 * MainActivity.requestOverlayPermission and closes, Cancel only closes.
 */
package com.rennovan.easytouch.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;

public class PermissionRemindDialog extends Dialog {

    private MainActivity mainActivity;

    public PermissionRemindDialog(MainActivity mainActivity, int themeResId) {
        super(mainActivity, themeResId);
        this.mainActivity = mainActivity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactive);
        // Blocking back presses and outside taps means the user must answer with one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView btCancel = findViewById(R.id.btCancel);
        TextView btOK = findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.mediumTypeface);
        btCancel.setTypeface(MainActivity.mediumTypeface);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(MainActivity.regularTypeface);
        // The texts are set from resource ids after the layout is inflated, replacing whatever the
        // shared layout holds.
        txtTitle.setText(R.string.str_permission_remind);
        btOK.setText(R.string.str_ok);
        btCancel.setText(R.string.str_cancel);
        btCancel.setOnClickListener(new PermissionRemindCancelClickListener());

        btOK.setOnClickListener(new PermissionRemindOkClickListener());

        show();
    }

    class PermissionRemindOkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mainActivity.requestOverlayPermission();
            dismiss();
        }
    }

    class PermissionRemindCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
