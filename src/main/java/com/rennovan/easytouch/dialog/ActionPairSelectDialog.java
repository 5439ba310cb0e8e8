package com.rennovan.easytouch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.ActionGridAdapter;
import com.rennovan.easytouch.activity.MainActivity;
import com.rennovan.easytouch.config.ActionCatalog;

/**
 * Grid of the default actions. It reports the picked position together with the triggerId given
 * to the constructor.
 */
public class ActionPairSelectDialog extends Dialog {

    private ActionPairSelectCallback callback;

    public ActionPairSelectDialog(Context context, int triggerId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.select_action_layout);
        ((TextView) findViewById(R.id.select_action_tv_title)).setTypeface(MainActivity.mediumTypeface);
        GridView grd = findViewById(R.id.select_action_gv_icon);
        // Builds the default list a second time just to log its size.
        Log.d("TEST", "Action list : " + ActionCatalog.getDefaultActions().size());
        grd.setAdapter(new ActionGridAdapter(context, 0, ActionCatalog.getDefaultActions()));
        grd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The triggerId is the constructor argument captured by this listener, and the
                // position indexes getDefaultActions(). setCallback must be called before any tap.
                callback.onPairSelected(triggerId, position);
                dismiss();
            }
        });
        show();
    }

    public interface ActionPairSelectCallback {
        void onPairSelected(int triggerId, int actionId);
    }

    public void setCallback(ActionPairSelectCallback callback) {
        this.callback = callback;
    }
}
