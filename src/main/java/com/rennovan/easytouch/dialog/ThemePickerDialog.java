/*
 * Shows a grid of the application's themes, reports the tapped position through IntChangeListener,
 * then closes. The constructor shows the dialog first, then sets the layout and attaches a
 * ThemeAdapter over EasyTouchApplication.getThemeList(). setListener must be called before any
 * item is tapped.
 */
package com.rennovan.easytouch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.ThemeAdapter;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.datamodel.IntChangeListener;

public class ThemePickerDialog extends Dialog {
    private EasyTouchApplication app;
    private IntChangeListener listener;

    public ThemePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogActivityAnimation;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_activity_layout);
        // An outside touch cancels without calling the listener, so only a grid tap reports a
        // change.
        setCanceledOnTouchOutside(true);
        show();
        // The cast requires the app's Application class to be EasyTouchApplication.
        app = (EasyTouchApplication) context.getApplicationContext();

        setContentView(R.layout.theme_activity_layout);
        ((TextView) findViewById(R.id.icon_title)).setTypeface(MainActivity.mediumTypeface);
        GridView grd = findViewById(R.id.theme_activity_gv_icon);
        grd.setAdapter(new ThemeAdapter(context, 0, app.getThemeList()));
        grd.setOnItemClickListener(new ThemePickerItemClickListener());
    }

    public void setListener(IntChangeListener listener) {
        this.listener = listener;
    }

    class ThemePickerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener gets the grid index into getThemeList(), not a theme object.
            listener.onChanged(position);
            dismiss();
        }
    }

}
