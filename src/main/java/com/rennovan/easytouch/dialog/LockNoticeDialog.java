/*
 * Shows a lock notice with three paragraphs whose layout text is parsed as HTML, and forwards the
 * two buttons to a LockNoticeCallback. Unlike the other dialogs here, the constructor does not
 * call show() and neither button dismisses. The caller has to show it and decide in onConfirm or
 * onCancel whether to close it.
 */
package com.rennovan.easytouch.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.MainActivity;

public class LockNoticeDialog extends Dialog {

    private LockNoticeCallback callback;

    /**
     * The callback comes in through the constructor rather than a setter, so it is in place before
     * any button can be tapped.
     */
    public LockNoticeDialog(Activity activity, LockNoticeCallback callback) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.callback = callback;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lock_notice);

        TextView btCancel = findViewById(R.id.btCancel);
        TextView btOK = findViewById(R.id.btOK);
        btOK.setTypeface(MainActivity.mediumTypeface);
        btCancel.setTypeface(MainActivity.mediumTypeface);

        TextView txtTitle = findViewById(R.id.title);
        txtTitle.setTypeface(MainActivity.mediumTypeface);

        TextView txtTitle1 = findViewById(R.id.title_1);
        txtTitle1.setTypeface(MainActivity.regularTypeface);

        TextView txtTitle2 = findViewById(R.id.title_2);
        txtTitle2.setTypeface(MainActivity.regularTypeface);

        TextView txtTitle3 = findViewById(R.id.title_3);
        txtTitle3.setTypeface(MainActivity.regularTypeface);

        // The layout text is read back as a plain string and parsed as HTML. Markup kept as
        // literal text is turned into styled text, while styling already held as spans is lost by
        // toString().
        txtTitle1.setText(Html.fromHtml(txtTitle1.getText().toString()));

        txtTitle2.setText(Html.fromHtml(txtTitle2.getText().toString()));

        txtTitle3.setText(Html.fromHtml(txtTitle3.getText().toString()));

        btCancel.setOnClickListener(new LockNoticeCancelClickListener());

        btOK.setOnClickListener(new LockNoticeConfirmClickListener());
    }

    class LockNoticeConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onConfirm();
        }
    }

    class LockNoticeCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onCancel();
        }
    }

    public interface LockNoticeCallback {
        void onConfirm();
        void onCancel();
    }

}
