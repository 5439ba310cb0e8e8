/*
 * Shows a grid of the extended actions for one page, reports the tapped grid position through
 * ActionSelectCallback, then closes itself. The constructor builds the view, puts an
 * ActionGridAdapter over ActionCatalog.getExtendedActions(page) and calls show(), so the dialog is
 * already visible when construction returns. setCallback must be called after that and before the
 * user taps an item.
 */
package com.rennovan.easytouch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
 * Grid of extended actions for one page. The constructor shows it with the default dialog theme and
 * a transparent window.
 */
public class ActionSelectDialog extends Dialog {

    /**
     * Receiver of the picked position; it stays null until setCallback runs.
     */
    private ActionSelectCallback callback;

    public ActionSelectDialog(Context context, int page) {
        super(context);
        // Requested before setContentView, because Android accepts window features only before the
        // content is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.select_action_layout);
        ((TextView) findViewById(R.id.select_action_tv_title)).setTypeface(MainActivity.mediumTypeface);
        GridView grd = findViewById(R.id.select_action_gv_icon);
        // The page selects which extended list ActionCatalog returns.
        grd.setAdapter(new ActionGridAdapter(context, 0, ActionCatalog.getExtendedActions(page)));
        grd.setOnItemClickListener(new ActionSelectItemClickListener());

        show();
    }

    class ActionSelectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is an index into the list for the page passed to the constructor, not
            // an id from the catalog.
            callback.onItemSelected(position);
            dismiss();
        }
    }

    public interface ActionSelectCallback {
        void onItemSelected(int position);
    }

    public void setCallback(ActionSelectCallback callback) {
        this.callback = callback;
    }
}
