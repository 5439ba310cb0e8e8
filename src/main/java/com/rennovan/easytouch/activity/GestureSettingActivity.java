/*
 * Lets the user choose which action each of three gestures (single tap, double tap, long press)
 * triggers, and shows ads on this screen. onCreate reads the shared preferences, loads a native ad
 * and schedules full ads, then fills each gesture row's label from the action id the application
 * object has stored for that gesture. Tapping a row builds an ActionPairSelectDialog tagged with
 * the row's view id. Its callback stores the chosen action id for the matching gesture, updates
 * the label and starts the service. Ad provider choices and rotation state live in
 * SharedPreferences keys that begin with Save.
 */
package com.rennovan.easytouch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.config.ActionCatalog;
import com.rennovan.easytouch.ads.AdManager;
import com.rennovan.easytouch.datamodel.ToolItem;
import com.rennovan.easytouch.dialog.ActionPairSelectDialog;
import com.rennovan.easytouch.service.EasyTouchService;
import com.rennovan.easytouch.transition.ActivityTransitions;

import java.util.HashMap;

public class GestureSettingActivity extends FragmentActivity {

    private TextView oneClickText;
    private TextView longPressText;
    private TextView doubleClickText;

    /**
     * Maps speed levels 1, 2 and 3 to their display strings, filled in onCreate.
     */
    private HashMap<Integer, String> speedLabels = new HashMap<>();
    private EasyTouchApplication application;

    /**
     * Default shared preferences and a single editor made from them in onCreate. Every ad method
     * reads modes and writes rotation state through these, so both must be set before any ad
     * method runs.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    AdManager adManager;

    View.OnClickListener clickListener = new GestureClickListener();
    /**
     * Limits gesture-row taps to one full ad per activity instance. It is set to true in onCreate
     * and cleared after the first row tap.
     */
    boolean adShownOnce = true;

    /**
     * Schedules the full ad for the provider named by "SaveFull". The two- and three-provider
     * modes schedule every provider they rotate through, because showFullAd may pick any of them.
     * A missing key reads as "blank", matches no branch and schedules nothing.
     */
    private void preloadFullAds() {
        if (prefs.getString("SaveFull", "blank").equals("admob")) {
            //admob
            adManager.scheduleAdmobFullRetry(this, GestureSettingActivity.this);
        } else if (prefs.getString("SaveFull", "blank").equals("fb")) {
            //fb
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("SaveFull", "blank").equals("adx")) {
            //adx
            adManager.scheduleAdxFullRetry(this, GestureSettingActivity.this);
        } else if (prefs.getString("SaveFull", "blank").equals("ad-adx")) {
            adManager.scheduleAdmobFullRetry(this, GestureSettingActivity.this);
            adManager.scheduleAdxFullRetry(this, GestureSettingActivity.this);
        } else if (prefs.getString("SaveFull", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFullRetry(this, GestureSettingActivity.this);
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("SaveFull", "blank").equals("tripple")) {
            adManager.scheduleAdxFullRetry(this, GestureSettingActivity.this);
            adManager.scheduleAdmobFullRetry(this, GestureSettingActivity.this);
            adManager.scheduleFacebookFullShow(this, this);
        }
    }

    /**
     * Shows a native ad in adContainer from the provider named by "SaveNative", or hides the
     * container when the value matches no mode, including the "blank" default. The mixed modes
     * rotate providers by persisting state, so each onCreate shows the next provider in turn.
     */
    private void loadNativeAds(RelativeLayout adContainer) {
        if (prefs.getString("SaveNative", "blank").equals("admob")) {
            //admob
            adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
        } else if (prefs.getString("SaveNative", "blank").equals("fb")) {
            //fb
            adManager.showFacebookNative(getApplicationContext(), this, adContainer);
        } else if (prefs.getString("SaveNative", "blank").equals("adx")) {
            //adx
            adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
        } else if (prefs.getString("SaveNative", "blank").equals("ad-adx")) {
            // SaveNativeAds defaults to true, so the first run shows admob and stores false. The
            // next run reads false, shows adx and stores true, giving admob, adx, admob and so on.
            if (!prefs.getBoolean("SaveNativeAds", true)) {
                adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
                editor.putBoolean("SaveNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
                editor.putBoolean("SaveNativeAds", false);
            }
            // Saves the flipped flag so the next onCreate reads it.
            editor.commit();
            editor.apply();
        } else if (prefs.getString("SaveNative", "blank").equals("ad-fb")) {
            // Same alternation as above, with fb in place of adx: admob first, then fb.
            if (!prefs.getBoolean("SaveNativeAds", true)) {
                adManager.showFacebookNative(getApplicationContext(), this, adContainer);
                editor.putBoolean("SaveNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
                editor.putBoolean("SaveNativeAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("SaveNative", "blank").equals("tripple")) {
            // Cycles admob, adx, fb by storing the next provider before showing the current one;
            // the key defaults to "admob". A stored value outside these three shows nothing and
            // leaves the key unchanged.
            if (prefs.getString("SaveNativeAdsData", "admob").equals("admob")) {
                editor.putString("SaveNativeAdsData", "adx");
                adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
            } else if (prefs.getString("SaveNativeAdsData", "admob").equals("adx")) {
                editor.putString("SaveNativeAdsData", "fb");
                adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
            } else if (prefs.getString("SaveNativeAdsData", "admob").equals("fb")) {
                editor.putString("SaveNativeAdsData", "admob");
                adManager.showFacebookNative(getApplicationContext(), this, adContainer);
            }
            editor.apply();
            editor.commit();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a full ad through the post call that pairs with each schedule call in preloadFullAds.
     * Mixed-mode rotation uses SaveFullAds and SaveFullAdsData, which are separate from the native
     * keys, so the two rotations advance independently. An unmatched mode does nothing.
     */
    private void showFullAd() {
        if (prefs.getString("SaveFull", "blank").equals("admob")) {
            adManager.postAdmobFullRetry();
        } else if (prefs.getString("SaveFull", "blank").equals("fb")) {
            adManager.postFacebookFullShow();
        } else if (prefs.getString("SaveFull", "blank").equals("adx")) {
            adManager.postAdxFullRetry();
        } else if (prefs.getString("SaveFull", "blank").equals("ad-adx")) {
            // Same alternation as the native ad: the default true gives admob first, then adx.
            if (!prefs.getBoolean("SaveFullAds", true)) {
                adManager.postAdxFullRetry();
                editor.putBoolean("SaveFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                editor.putBoolean("SaveFullAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("SaveFull", "blank").equals("ad-fb")) {
            // Alternates admob first, then fb, using the same flag.
            if (!prefs.getBoolean("SaveFullAds", true)) {
                adManager.postFacebookFullShow();
                editor.putBoolean("SaveFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                editor.putBoolean("SaveFullAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("SaveFull", "blank").equals("tripple")) {
            // Unlike the native rotation, the current provider is posted before the next one is
            // stored. The order is admob, adx, fb, then back to admob.
            if (prefs.getString("SaveFullAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullRetry();
                editor.putString("SaveFullAdsData", "adx");
            } else if (prefs.getString("SaveFullAdsData", "admob").equals("adx")) {
                adManager.postAdxFullRetry();
                editor.putString("SaveFullAdsData", "fb");
            } else if (prefs.getString("SaveFullAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullShow();
                editor.putString("SaveFullAdsData", "admob");
            }
            editor.commit();
            editor.apply();
        }
    }

    /**
     * Reads the static typefaces held by MainActivity, so those must be assigned before this runs.
     * Covers the title and both text views of each gesture row.
     */
    public void applyTypefaces()
    {
        ((TextView) findViewById(R.id.tvTitle)).setTypeface(MainActivity.mediumTypeface);

        ((TextView) findViewById(R.id.gesture_click_tv_first)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.gesture_click_tv_second)).setTypeface(MainActivity.regularTypeface);

        ((TextView) findViewById(R.id.gesture_double_click_tv_first)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.gesture_double_click_tv_second)).setTypeface(MainActivity.regularTypeface);

        ((TextView) findViewById(R.id.gesture_long_click_tv_first)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.gesture_long_click_tv_second)).setTypeface(MainActivity.regularTypeface);
    }


    /**
     * Starts EasyTouchService with the foreground-start action only when
     * MainActivity.canDrawOverlays returns true. Otherwise it starts nothing and raises no error.
     */
    public void startEasyTouchService() {
        Intent serviceIntent = null;
        if (MainActivity.canDrawOverlays(this)) {
            serviceIntent = new Intent(this, EasyTouchService.class);
            serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
            startService(serviceIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // isBackShow defaults to false, so a back press shows a full ad only after that flag has
        // been stored as true.
        if (prefs.getBoolean("isBackShow", false)) {
            showFullAd();
        }
        super.onBackPressed();
        ActivityTransitions.slideOutTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting_layout);

        // Set again on every creation, so a recreated activity can show one more full ad on a row
        // tap.
        adShownOnce = true;

        // The editor must exist before loadNativeAds, which writes rotation state through it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();

        // prefs, editor and adManager are all assigned before the two ad calls below, which use
        // them.
        adManager = new AdManager(getApplicationContext());
        loadNativeAds(findViewById(R.id.adContent));
        preloadFullAds();

        // Must be assigned before the label lookups below, which read stored gesture actions from
        // it.
        application = (EasyTouchApplication)getApplicationContext();

        speedLabels.put(1, getString(R.string.str_anim_speed_smooth));
        speedLabels.put(2, getString(R.string.str_anim_speed_normal));
        speedLabels.put(3, getString(R.string.str_anim_speed_quick));

        // The three gesture rows and the back container share one listener, which dispatches on
        // the view id.
        findViewById(R.id.gesture_click_container).setOnClickListener(clickListener);
        findViewById(R.id.gesture_double_click_container).setOnClickListener(clickListener);
        findViewById(R.id.gesture_long_click_container).setOnClickListener(clickListener);

        findViewById(R.id.display_setting_layout_back_container).setOnClickListener(clickListener);

        oneClickText = findViewById(R.id.gesture_click_tv_second);
        doubleClickText = findViewById(R.id.gesture_double_click_tv_second);
        longPressText = findViewById(R.id.gesture_long_click_tv_second);

        // Each stored gesture id must be a key in getActionMap(). Otherwise get() returns null and
        // getName() throws, aborting onCreate.
        oneClickText.setText(ActionCatalog.getActionMap().get(application.getGestureAction("one_click")).getName());
        doubleClickText.setText(ActionCatalog.getActionMap().get(application.getGestureAction("double_click")).getName());
        longPressText.setText(ActionCatalog.getActionMap().get(application.getGestureAction("long_press")).getName());

        ((ImageView)findViewById(R.id.gesture_click_icon)).setColorFilter(getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView)findViewById(R.id.gesture_double_click_icon)).setColorFilter(getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);
        ((ImageView)findViewById(R.id.gesture_long_click_icon)).setColorFilter(getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.MULTIPLY);


        applyTypefaces();

    }

    /**
     * Handles taps on the three gesture rows and the back container, using the tapped view's id.
     */
    class GestureClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.gesture_click_container:
                case R.id.gesture_double_click_container:
                case R.id.gesture_long_click_container:
                    // onPairSelected below matches its triggerId against these same three row ids.
                    ActionPairSelectDialog selectPairDialog = new ActionPairSelectDialog(GestureSettingActivity.this, view.getId());
                    selectPairDialog.setOnDismissListener(new DismissListener());
                    selectPairDialog.setCallback(new GestureSelectionListener());
                    // Only the first row tap after onCreate triggers showFullAd; later taps skip
                    // it.
                    if (adShownOnce) {
                        showFullAd();
                        adShownOnce = false;
                    }
                    return;
                case R.id.display_setting_layout_back_container:
                    // Routes the on-screen back control through onBackPressed, so it gets the same
                    // optional ad and transition as the system back key.
                    GestureSettingActivity.this.onBackPressed();
                    return;
                default:
                    return;
            }
        }

        class DismissListener implements DialogInterface.OnDismissListener {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }

        /**
         * Receives the selection: triggerId is compared with the row container ids, and actionId
         * indexes the default action list.
         */
        class GestureSelectionListener implements ActionPairSelectDialog.ActionPairSelectCallback {

            @Override
            public void onPairSelected(int triggerId, int actionId) {

                // actionId indexes getDefaultActions(), but selectedAction.getId() is what gets
                // stored. At start-up that stored id is looked up in getActionMap(), so both
                // catalogues must agree on ids.
                ToolItem selectedAction = ActionCatalog.getDefaultActions().get(actionId);

                // A triggerId matching none of the three rows changes no label or setting, but the
                // service is still started below.
                switch (triggerId) {

                    case R.id.gesture_click_container:
                        oneClickText.setText(selectedAction.getName());
                        application.setGestureAction("one_click", selectedAction.getId());
                        break;

                    case R.id.gesture_double_click_container:
                        doubleClickText.setText(selectedAction.getName());
                        application.setGestureAction("double_click", selectedAction.getId());
                        break;

                    case R.id.gesture_long_click_container:
                        longPressText.setText(selectedAction.getName());
                        application.setGestureAction("long_press", selectedAction.getId());
                        break;

                }

                // Called after every selection; it starts the service only when overlays are
                // allowed.
                startEasyTouchService();
            }
        }
    }
}
