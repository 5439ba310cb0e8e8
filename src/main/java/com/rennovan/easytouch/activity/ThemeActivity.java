/*
 * Lists the application's themes in a grid and lets the user pick one. A tap stores the index in
 * the application and returns it to the caller as the theme extra with RESULT_OK. The activity
 * then closes with the same transition as the back key.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.ThemeAdapter;
import com.rennovan.easytouch.transition.ActivityTransitions;

/**
 * Theme activity class.
 */
public class ThemeActivity extends Activity {
    private EasyTouchApplication app;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ActivityTransitions.closeActivityTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be EasyTouchApplication; any other class
        // throws ClassCastException here.
        app = (EasyTouchApplication) getApplicationContext();
        setContentView(R.layout.theme_activity_layout);

        GridView gvIcons = findViewById(R.id.theme_activity_gv_icon);
        gvIcons.setAdapter(new ThemeAdapter(this, 0, app.getThemeList()));
        gvIcons.setOnItemClickListener(new ThemeItemClickListener());
    }

    /**
     * Theme item click listener.
     */
    class ThemeItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * position indexes the list from app.getThemeList(). It is both stored in the application
         * and returned to the caller as the "theme" extra.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            Intent result = new Intent();
            result.putExtra("theme", position);
            // Set before finish so the caller receives it. Leaving by back instead yields the
            // default RESULT_CANCELED with no extra.
            setResult(RESULT_OK, result);
            app.setThemeIndex(position);
            finish();

            ActivityTransitions.closeActivityTransition(ThemeActivity.this);
        }
    }
}
