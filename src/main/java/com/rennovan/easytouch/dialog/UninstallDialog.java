/*
 * Asks the user to confirm uninstalling the app: OK calls MainActivity.uninstallApp and closes,
 * Cancel only closes. It uses its own uninstall_dialog layout, leaves its texts as inflated, and
 * the constructor shows it at once.
 */
package com.rennovan.easytouch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;

public class UninstallDialog extends Dialog {

    private MainActivity mainActivity;

    public UninstallDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        // The activity must be a MainActivity; any other Activity fails this cast with
        // ClassCastException.
        this.mainActivity = (MainActivity) activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uninstall_dialog);

        TextView btCancel = findViewById(R.id.btCancel);
        TextView btOK = findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.mediumTypeface);
        btCancel.setTypeface(MainActivity.mediumTypeface);

        // Only the typeface changes here; the title text comes from the layout.
        TextView txtTitle = findViewById(R.id.txt_uninstall_Title);

        txtTitle.setTypeface(MainActivity.regularTypeface);

        btCancel.setOnClickListener(new UninstallCancelClickListener());

        btOK.setOnClickListener(new UninstallOkClickListener());

        show();
    }

    class UninstallOkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mainActivity.uninstallApp();
            dismiss();
        }
    }

    class UninstallCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

}
