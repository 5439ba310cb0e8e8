/*
 * Asks the user to open the vendor auto-start settings, reusing the dialog_deactive layout with
 * its own title and button texts. Back presses and outside touches cannot close it, so only the
 * two buttons do. OK calls MainActivity.openVendorAutoStartSettings, closes the dialog, and one
 * second later starts GuildActivity from the same activity. Cancel only closes the dialog.
 */
package com.rennovan.easytouch.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.GuildActivity;
import com.rennovan.easytouch.activity.MainActivity;

public class AutostartDialog extends Dialog {

    private MainActivity mainActivity;

    public AutostartDialog(MainActivity mainActivity) {
        super(mainActivity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.mainActivity = mainActivity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deactive);
        // Together with the next line, this leaves the two buttons as the only way to close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView btCancel = findViewById(R.id.btCancel);
        TextView btOK = findViewById(R.id.btOK);
        btOK.setText(mainActivity.getString(R.string.text_autostart_dialog_btn_goset));
        btCancel.setText(mainActivity.getString(R.string.str_cancel));
        btOK.setTypeface(MainActivity.mediumTypeface);
        btCancel.setTypeface(MainActivity.mediumTypeface);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(mainActivity.getString(R.string.text_reset_initset_dialog_message));
        // The size 20 is in scale-independent pixels, so it follows the user's font-size setting.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtTitle.setTypeface(MainActivity.regularTypeface);

        btCancel.setOnClickListener(new AutostartCancelClickListener());

        btOK.setOnClickListener(new AutostartOkClickListener());

        show();
    }

    class AutostartOkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mainActivity.openVendorAutoStartSettings();
            // Delay starting GuildActivity
            // The no-arg Handler binds to the current thread's looper, and click callbacks run on
            // the main thread. The launch therefore runs there 1000 ms later, even though the
            // dialog is dismissed at once.
            new Handler().postDelayed(new AutostartGuildLaunchRunnable(), 1000);
            dismiss();
        }

        /**
         * As an inner class of the OK listener, it reaches mainActivity through the enclosing
         * dialog. The dialog object stays referenced until the posted run finishes, even though it
         * is no longer on screen.
         */
        class AutostartGuildLaunchRunnable implements Runnable {

            @Override
            public void run() {
                Intent intent = new Intent(mainActivity, GuildActivity.class);
                // NO_ANIMATION makes GuildActivity appear without the usual activity transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                mainActivity.startActivity(intent);
            }
        }
    }

    class AutostartCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    }
}
