/*
 * Shows a grid of the application's colors, with selectedColor passed to the adapter. It reports
 * the tapped position through IntChangeListener and then closes. The constructor shows the dialog,
 * then installs the color layout and attaches a ColorPickerAdapter fed by
 * EasyTouchApplication.getColorList(). setListener must be called before any tap.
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
import com.rennovan.easytouch.ads.ColorPickerAdapter;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.datamodel.IntChangeListener;

public class ColorPickerDialog extends Dialog {
    private EasyTouchApplication app;
    private IntChangeListener listener;

    public ColorPickerDialog(Context context, int themeResId, int selectedColor) {
        super(context, themeResId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.DialogActivityAnimation;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_activity_layout);
        // Touching outside cancels the dialog without calling the listener, so only a grid tap
        // reports a value.
        setCanceledOnTouchOutside(true);
        show();
        // The cast requires the app's Application class to be EasyTouchApplication.
        app = (EasyTouchApplication) context.getApplicationContext();
        setContentView(R.layout.color_activity_layout);
        ((TextView) findViewById(R.id.color_title)).setTypeface(MainActivity.mediumTypeface);
        GridView grd = findViewById(R.id.theme_activity_gv_icon);
        grd.setAdapter(new ColorPickerAdapter(context, 0, app.getColorList(), selectedColor));

        grd.setOnItemClickListener(new ColorPickerItemClickListener());
    }

    class ColorPickerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener receives the grid index into getColorList(), not a color value.
            listener.onChanged(position);
            dismiss();
        }
    }

    public void setListener(IntChangeListener listener) {
        this.listener = listener;
    }
}
