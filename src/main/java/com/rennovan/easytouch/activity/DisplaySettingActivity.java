/*
 * Shows a display settings screen for animation speed, size and transparency, all stored on
 * EasyTouchApplication. Speed is chosen from three rows: setAnimSpeed takes a 0-based level,
 * stores level+1, updates the label and checks one radio button. The seek bars save only when the
 * user lets go of the thumb. After each change, a foreground-start request is sent to
 * EasyTouchService if overlay drawing is allowed. The screen also shows a native ad and preloads
 * full-screen ads selected by the "SettingNative" and "SettingFull" preferences, posting one on
 * back press when "isBackShow" is true.
 */
package com.rennovan.easytouch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.AdManager;
import com.rennovan.easytouch.service.EasyTouchService;
import com.rennovan.easytouch.transition.ActivityTransitions;

import java.util.HashMap;

/**
 * A display setting activity
 * This activity is used to display list setting like: animation speed, size and alpha
 */
public class DisplaySettingActivity extends FragmentActivity {

    private EasyTouchApplication app;
    private SeekBar sizeSeekBar;
    private SeekBar alphaSeekBar;
    /**
     * Maps the stored 1-based speed (1, 2, 3) to its label text; filled in onCreate before
     * setAnimSpeed is first called.
     */
    private HashMap<Integer, String> speedLabels = new HashMap<>();
    private TextView animLabel;
    /**
     * Three separate radio buttons; setAnimSpeed keeps them exclusive by setting all three
     * explicitly.
     */
    private RadioButton speed5xRadio, speed10xRadio, speed20xRadio;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;

    /**
     * Onclick listener
     */
    View.OnClickListener clickListener = new AnimClickListener();

    /**
     * AnimClickListener
     */
    class AnimClickListener implements View.OnClickListener {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.display_setting_layout_back_container:
                    onBackPressed();
                    break;
                case R.id.display_setting_anim_5x_container:
                    // The rows map to 0-based levels 0, 1 and 2; setAnimSpeed adds 1 before
                    // storing.
                    setAnimSpeed(0);
                    break;
                case R.id.display_setting_anim_10x_container:
                    setAnimSpeed(1);
                    break;
                case R.id.display_setting_anim_20x_container:
                    setAnimSpeed(2);
                    break;
            }
        }
    }

    /**
     * SeekbarListener: Handle seek bar doing
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // Left empty, so dragging saves nothing; the value is stored only in onStopTrackingTouch.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The raw bar progress is stored as the size or alpha, then the service start request
            // is sent.
            switch (seekBar.getId()) {
                case R.id.display_setting_seekbar_size:
                    app.setDisplaySize(seekBar.getProgress());
                    break;
                case R.id.display_setting_seekbar_alpha:
                    app.setDisplayAlpha(seekBar.getProgress());
                    break;
            }
            startServiceIfEnabled();
        }
    };

    /**
     * Apply view typefaces
     */
    public void applyTypefaces() {
        ((TextView) findViewById(R.id.tvTitle)).setTypeface(MainActivity.mediumTypeface);
        ((TextView) findViewById(R.id.display_setting_layout_tv_anim_first)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.display_setting_layout_tv_anim_second)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.display_setting_layout_rb_anim_1)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.display_setting_layout_rb_anim_2)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.display_setting_layout_rb_anim_3)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.display_setting_layout_tv_size)).setTypeface(MainActivity.regularTypeface);
        ((TextView) findViewById(R.id.display_setting_layout_tv_alpha)).setTypeface(MainActivity.regularTypeface);
    }

    /**
     * set animation speed
     */
    private void setAnimSpeed(int speedLevel) {
        // Example: the middle row passes 1, which stores 2 and shows the label mapped to key 2.
        // Any other level stores level+1, gets a null label from the map and leaves the radios
        // unchanged.
        app.setAnimSpeed(speedLevel + 1);
        animLabel.setText(speedLabels.get(speedLevel + 1));
        switch (speedLevel) {
            case 0:
                speed5xRadio.setChecked(true);
                speed10xRadio.setChecked(false);
                speed20xRadio.setChecked(false);
                break;
            case 1:
                speed5xRadio.setChecked(false);
                speed10xRadio.setChecked(true);
                speed20xRadio.setChecked(false);
                break;
            case 2:
                speed5xRadio.setChecked(false);
                speed10xRadio.setChecked(false);
                speed20xRadio.setChecked(true);
                break;
        }
        // This also runs during onCreate's initial call, so opening the screen already sends a
        // start request when overlays are allowed.
        startServiceIfEnabled();
    }

    /**
     * start service
     */
    public void startServiceIfEnabled() {
        // Without overlay permission, no start request is sent.
        if (MainActivity.canDrawOverlays(this)) {
            Intent startIntent = new Intent(DisplaySettingActivity.this, EasyTouchService.class);
            startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
            startService(startIntent);
        }
    }

    @Override
    public void onBackPressed() {

        // "isBackShow" defaults to false, so a full-screen ad is posted only when that flag has
        // been stored as true.
        if(prefs.getBoolean("isBackShow", false)) {
            rotateFullAds();
        }

        // super finishes the activity first, and the slide-out transition then replaces the
        // default animation.
        super.onBackPressed();
        ActivityTransitions.slideOutTransition(this);
    }

    /**
     * Activity on create handler
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting_layout);

        // prefs and adManager must exist before loadNativeAds and loadFullAds run; onBackPressed
        // also relies on prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        adManager = new AdManager(getApplicationContext());
        loadNativeAds(findViewById(R.id.adContent));
        loadFullAds();

        // app must be set before the setAnimSpeed call below and before any seek bar release can
        // store a value.
        app = (EasyTouchApplication) getApplicationContext();
        speedLabels.put(1, getString(R.string.str_anim_speed_smooth));
        speedLabels.put(2, getString(R.string.str_anim_speed_normal));
        speedLabels.put(3, getString(R.string.str_anim_speed_quick));
        findViewById(R.id.display_setting_layout_back_container).setOnClickListener(clickListener);
        findViewById(R.id.display_setting_anim_5x_container).setOnClickListener(clickListener);
        findViewById(R.id.display_setting_anim_10x_container).setOnClickListener(clickListener);
        findViewById(R.id.display_setting_anim_20x_container).setOnClickListener(clickListener);
        animLabel = findViewById(R.id.display_setting_layout_tv_anim_second);
        sizeSeekBar = findViewById(R.id.display_setting_seekbar_size);
        alphaSeekBar = findViewById(R.id.display_setting_seekbar_alpha);
        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        speed5xRadio = findViewById(R.id.display_setting_anim_5x);
        speed10xRadio = findViewById(R.id.display_setting_anim_10x);
        speed20xRadio = findViewById(R.id.display_setting_anim_20x);
        // Setup initial settings

        int animSpeed = app.getAnimSpeed();
        int sizeProgress = app.getDisplaySize();
        int alphaProgress = app.getDisplayAlpha();

        // -1 means no speed is stored; level 1 is then used, which stores 2. Otherwise, stored
        // values 1 to 3 are converted back to levels 0 to 2. Either way, setAnimSpeed writes the
        // value back.
        if (animSpeed == -1) {
            setAnimSpeed(1);
        } else {
            setAnimSpeed(animSpeed - 1);
        }

        // When nothing is stored, size defaults to 50 and alpha to 35. setProgress does not
        // trigger onStopTrackingTouch, so these defaults are not saved until the user moves a bar.
        if (sizeProgress == -1) {
            sizeSeekBar.setProgress(50);
        } else {
            sizeSeekBar.setProgress(sizeProgress);
        }

        if (alphaProgress == -1) {
            alphaSeekBar.setProgress(35);
        } else {
            alphaSeekBar.setProgress(alphaProgress);
        }

        // Apply Typefaces
        applyTypefaces();
    }

    private void loadNativeAds(RelativeLayout adContainer) {
        // "ad-fb" and "ad-adx" alternate using "SettingNativeAds", which defaults to true, so
        // admob is shown first. "tripple" cycles admob → adx → fb. Any unknown mode, including the
        // "blank" default, hides the container.
        if (prefs.getString("SettingNative", "blank").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
        } else if (prefs.getString("SettingNative", "blank").equals("fb")) {
            adManager.showFacebookNative(getApplicationContext(), this, adContainer);
        } else if (prefs.getString("SettingNative", "blank").equals("adx")) {
            adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
        } else if (prefs.getString("SettingNative", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("SettingNativeAds", true)) {
                adManager.showFacebookNative(getApplicationContext(), this, adContainer);
                prefsEditor.putBoolean("SettingNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
                prefsEditor.putBoolean("SettingNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("SettingNative", "blank").equals("ad-adx")) {
            if (!prefs.getBoolean("SettingNativeAds", true)) {
                adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
                prefsEditor.putBoolean("SettingNativeAds", true);
            } else {
                adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
                prefsEditor.putBoolean("SettingNativeAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("SettingNative", "blank").equals("tripple")) {
            // The next network is written before the current ad is requested. A stored value
            // outside the three names matches nothing and shows no ad.
            if (prefs.getString("SettingNativeAdsData", "admob").equals("admob")) {
                prefsEditor.putString("SettingNativeAdsData", "adx");
                adManager.showAdmobNative(getApplicationContext(), this, adContainer, false);
            } else if (prefs.getString("SettingNativeAdsData", "admob").equals("adx")) {
                prefsEditor.putString("SettingNativeAdsData", "fb");
                adManager.showAdxNative(getApplicationContext(), this, adContainer, false);
            } else if (prefs.getString("SettingNativeAdsData", "admob").equals("fb")) {
                prefsEditor.putString("SettingNativeAdsData", "admob");
                adManager.showFacebookNative(getApplicationContext(), this, adContainer);
            }
            prefsEditor.apply();
            prefsEditor.commit();
        } else {
            // GONE removes the container from layout, so no empty ad space is left.
            adContainer.setVisibility(View.GONE);
        }
    }

    private void loadFullAds() {
        // Schedules every network that rotateFullAds may later post for the same "SettingFull"
        // mode.
        if (prefs.getString("SettingFull", "blank").equals("admob")) {
            adManager.scheduleAdmobFullRetry(this, this);
        } else if (prefs.getString("SettingFull", "blank").equals("fb")) {
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("SettingFull", "blank").equals("adx")) {
            adManager.scheduleAdxFullRetry(this, this);
        } else if (prefs.getString("SettingFull", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFullRetry(this, this);
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("SettingFull", "blank").equals("ad-adx")) {
            adManager.scheduleAdmobFullRetry(this, this);
            adManager.scheduleAdxFullRetry(this, this);
        } else if (prefs.getString("SettingFull", "blank").equals("tripple")) {
            adManager.scheduleAdxFullRetry(this, this);
            adManager.scheduleAdmobFullRetry(this, this);
            adManager.scheduleFacebookFullShow(this, this);
        }
    }

    /**
     * Example for "ad-fb": with "SettingFullAds" unset, the first back press posts admob and
     * stores false, and the next one posts Facebook and stores true. Single-network modes post
     * without writing state.
     */
    private void rotateFullAds() {
        if (prefs.getString("SettingFull", "blank").equals("admob")) {
            adManager.postAdmobFullRetry();
        } else if (prefs.getString("SettingFull", "blank").equals("fb")) {
            adManager.postFacebookFullShow();
        } else if (prefs.getString("SettingFull", "blank").equals("adx")) {
            adManager.postAdxFullRetry();
        } else if (prefs.getString("SettingFull", "blank").equals("ad-adx")) {
            if (!prefs.getBoolean("SettingFullAds", true)) {
                adManager.postAdxFullRetry();
                prefsEditor.putBoolean("SettingFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                prefsEditor.putBoolean("SettingFullAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("SettingFull", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("SettingFullAds", true)) {
                adManager.postFacebookFullShow();
                prefsEditor.putBoolean("SettingFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                prefsEditor.putBoolean("SettingFullAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("SettingFull", "blank").equals("tripple")) {
            if (prefs.getString("SettingFullAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullRetry();
                prefsEditor.putString("SettingFullAdsData", "adx");
            } else if (prefs.getString("SettingFullAdsData", "admob").equals("adx")) {
                adManager.postAdxFullRetry();
                prefsEditor.putString("SettingFullAdsData", "fb");
            } else if (prefs.getString("SettingFullAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullShow();
                prefsEditor.putString("SettingFullAdsData", "admob");
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }


}
