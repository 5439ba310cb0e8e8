/*
 * Shows a notice about the device admin permission; back presses are swallowed, so only the OK
 * button leaves the screen. On create, the "IntroFull" preference picks which full-screen ads
 * AdManager schedules. On OK, the activity finishes, stores isAccept as true in PrefsHelper and
 * asks AdManager to show one ad for the same mode. The "ad-adx" and "ad-fb" modes alternate
 * between two networks using the boolean "IntroFullAds", and "tripple" cycles through three
 * networks using "IntroFullAdsData". Any other value, including the "blank" default, shows
 * nothing.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.AdManager;
import com.rennovan.easytouch.prefs.PrefsHelper;

/**
 * Activity showing notice about system admin warn to user
 */
public class DeviceAdminNoticeActivity extends Activity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdManager adManager;

    /**
     * Rotate full ads as setting
     */
    private void rotateIntroAds() {
        // The mode string is read again for each comparison. Single-network modes post an ad
        // without writing any state.
        if (prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.postAdmobFullRetry();
        } else if (prefs.getString("IntroFull", "blank").equals("fb")) {
            adManager.postFacebookFullShow();
        } else if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.postAdxFullRetry();
        } else if (prefs.getString("IntroFull", "blank").equals("ad-adx")) {
            // Example: with "IntroFullAds" unset, the default is true, so the first call shows
            // admob and stores false. The next call sees false, shows adx and stores true.
            if (!prefs.getBoolean("IntroFullAds", true)) {
                adManager.postAdxFullRetry();
                prefsEditor.putBoolean("IntroFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                prefsEditor.putBoolean("IntroFullAds", false);
            }
            // commit writes the toggle synchronously, so the next call reads the flipped value.
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("IntroFull", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("IntroFullAds", true)) {
                adManager.postFacebookFullShow();
                prefsEditor.putBoolean("IntroFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                prefsEditor.putBoolean("IntroFullAds", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("IntroFull", "blank").equals("tripple")) {
            // Cycles admob → adx → fb → admob and starts at admob when the key is unset. A stored
            // value outside these three matches no branch, so nothing is shown and the write below
            // saves nothing new.
            if (prefs.getString("IntroFullAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullRetry();
                prefsEditor.putString("IntroFullAdsData", "adx");
            } else if (prefs.getString("IntroFullAdsData", "admob").equals("adx")) {
                adManager.postAdxFullRetry();
                prefsEditor.putString("IntroFullAdsData", "fb");
            } else if (prefs.getString("IntroFullAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullShow();
                prefsEditor.putString("IntroFullAdsData", "admob");
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Load intro full ads as setting
     */
    private void loadIntroAds() {
        // Each mode schedules every network that rotateIntroAds can later post for that same mode.
        // For example, "ad-fb" schedules both admob and Facebook.
        if (prefs.getString("IntroFull", "blank").equals("admob")) {
            adManager.scheduleAdmobFullRetry(this, this);
        } else if (prefs.getString("IntroFull", "blank").equals("fb")) {
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("IntroFull", "blank").equals("adx")) {
            adManager.scheduleAdxFullRetry(this, this);
        } else if (prefs.getString("IntroFull", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFullRetry(this, this);
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("IntroFull", "blank").equals("ad-adx")) {
            adManager.scheduleAdmobFullRetry(this, this);
            adManager.scheduleAdxFullRetry(this, this);
        } else if (prefs.getString("IntroFull", "blank").equals("tripple")) {
            adManager.scheduleAdxFullRetry(this, this);
            adManager.scheduleAdmobFullRetry(this, this);
            adManager.scheduleFacebookFullShow(this, this);
        }
    }

    /**
     * The empty body blocks the back key on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Activity onCreate handler
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_device_admin_tips);
        findViewById(R.id.btOK).setOnClickListener(new OkClickListener());
        // prefs, prefsEditor and adManager must be set before loadIntroAds runs, and they are
        // reused later by rotateIntroAds.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        loadIntroAds();
    }

    class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // finish() only marks the activity for closing, so the preference write and the ad
            // post below still run in this call.
            finish();
            PrefsHelper.getInstance(DeviceAdminNoticeActivity.this).putBoolean("isAccept", true);
            rotateIntroAds();
        }
    }
}
