/*
 * Hosts the panel settings pages in a ViewPager and shows a banner ad and full ads on this screen.
 * onCreate sets up preferences and the ad manager, loads the banner, schedules full ads, then
 * attaches a PanelPagerAdapter and opens page 0. Ad choices and rotation use SharedPreferences
 * keys that begin with All, which are separate from the gesture screen's Save keys, so each
 * screen's rotation advances on its own. The static instance field gives other code the most
 * recently created activity.
 */
package com.rennovan.easytouch.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.panel.PanelPagerAdapter;
import com.rennovan.easytouch.ads.AdManager;
import com.rennovan.easytouch.transition.ActivityTransitions;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.g;

public class PanelSettingActivity extends FragmentActivity {

    private PanelPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static PanelSettingActivity instance;

    /**
     * Created in onCreate before any ad method runs. The ad methods read modes and write rotation
     * state through them.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    AdManager adManager;
    View.OnClickListener backClickListener = new BackClickListener();

    /**
     * Shows a banner in adContainer from the provider named by "AllBanner". If the value matches
     * no mode, including the "blank" default, the container is hidden.
     */
    private void loadBannerAds(RelativeLayout adContainer) {
        if (prefs.getString("AllBanner", "blank").equals("admob")) {
            //admob
            adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
        } else if (prefs.getString("AllBanner", "blank").equals("fb")) {
            //fb
            adManager.showFacebookBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_50);
        } else if (prefs.getString("AllBanner", "blank").equals("adx")) {
            //adx
            adManager.showAdxBanner(getApplicationContext(), adContainer, g.a, false);
        } else if (prefs.getString("AllBanner", "blank").equals("ad-adx")) {
            // AllBannerAds defaults to true, so the first call shows admob and stores false. The
            // next call shows adx and stores true, and so on.
            if (!prefs.getBoolean("AllBannerAds", true)) {
                adManager.showAdxBanner(getApplicationContext(), adContainer, g.a, false);
                editor.putBoolean("AllBannerAds", true);
            } else {
                adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
                editor.putBoolean("AllBannerAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("AllBanner", "blank").equals("ad-fb")) {
            // Same alternation with fb in place of adx: admob first, then fb.
            if (!prefs.getBoolean("AllBannerAds", true)) {
                adManager.showFacebookBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_50);
                editor.putBoolean("AllBannerAds", true);
            } else {
                adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
                editor.putBoolean("AllBannerAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("AllBanner", "blank").equals("tripple")) {
            // Cycles admob, adx, fb, storing the next provider before showing the current one. An
            // unrecognised stored value shows nothing and writes nothing.
            if (prefs.getString("AllBannerAdsData", "admob").equals("admob")) {
                editor.putString("AllBannerAdsData", "adx");
                adManager.showAdmobBanner(getApplicationContext(), adContainer, g.a, false);
            } else if (prefs.getString("AllBannerAdsData", "admob").equals("adx")) {
                editor.putString("AllBannerAdsData", "fb");
                adManager.showAdxBanner(getApplicationContext(), adContainer, g.a, false);
            } else if (prefs.getString("AllBannerAdsData", "admob").equals("fb")) {
                editor.putString("AllBannerAdsData", "admob");
                adManager.showFacebookBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_50);
            }
            editor.apply();
            editor.commit();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Schedules full ads for the provider or providers named by "AllFull". Mixed modes schedule
     * every provider that showFullAd can rotate to, and an unmatched mode schedules nothing.
     */
    private void preloadFullAds() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            //admob
            adManager.scheduleAdmobFullRetry(this, PanelSettingActivity.this);
        } else if (prefs.getString("AllFull", "blank").equals("fb")) {
            //fb
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            //adx
            adManager.scheduleAdxFullRetry(this, PanelSettingActivity.this);
        } else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
            adManager.scheduleAdmobFullRetry(this, PanelSettingActivity.this);
            adManager.scheduleAdxFullRetry(this, PanelSettingActivity.this);
        } else if (prefs.getString("AllFull", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFullRetry(this, PanelSettingActivity.this);
            adManager.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("AllFull", "blank").equals("tripple")) {
            adManager.scheduleAdxFullRetry(this, PanelSettingActivity.this);
            adManager.scheduleAdmobFullRetry(this, PanelSettingActivity.this);
            adManager.scheduleFacebookFullShow(this, this);
        }
    }

    /**
     * Posts the full ad with the call that pairs with the schedule call in preloadFullAds. Mixed
     * modes rotate using AllFullAds or AllFullAdsData, which are read fresh on each call.
     */
    private void showFullAd() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            adManager.postAdmobFullRetry();
        } else if (prefs.getString("AllFull", "blank").equals("fb")) {
            adManager.postFacebookFullShow();
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            adManager.postAdxFullRetry();
        } else if (prefs.getString("AllFull", "blank").equals("ad-adx")) {
            // The default true gives admob first, then adx, alternating on each call.
            if (!prefs.getBoolean("AllFullAds", true)) {
                adManager.postAdxFullRetry();
                editor.putBoolean("AllFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                editor.putBoolean("AllFullAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("AllFull", "blank").equals("ad-fb")) {
            if (!prefs.getBoolean("AllFullAds", true)) {
                adManager.postFacebookFullShow();
                editor.putBoolean("AllFullAds", true);
            } else {
                adManager.postAdmobFullRetry();
                editor.putBoolean("AllFullAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("AllFull", "blank").equals("tripple")) {
            // The order is admob, adx, fb, then back to admob. The current provider is posted
            // before the next one is stored.
            if (prefs.getString("AllFullAdsData", "admob").equals("admob")) {
                adManager.postAdmobFullRetry();
                editor.putString("AllFullAdsData", "adx");
            } else if (prefs.getString("AllFullAdsData", "admob").equals("adx")) {
                adManager.postAdxFullRetry();
                editor.putString("AllFullAdsData", "fb");
            } else if (prefs.getString("AllFullAdsData", "admob").equals("fb")) {
                adManager.postFacebookFullShow();
                editor.putString("AllFullAdsData", "admob");
            }
            editor.commit();
            editor.apply();
        }
    }

    /**
     * Depends on MainActivity.mediumTypeface having been assigned beforehand.
     */
    public void applyTypeface()
    {
        ((TextView) findViewById(R.id.tvTitle)).setTypeface(MainActivity.mediumTypeface);
    }

    @Override
    public void onBackPressed() {
        // A full ad is shown on back only when isBackShow has been stored as true; it defaults to
        // false.
        if (prefs.getBoolean("isBackShow", false)) {
            showFullAd();
        }
        super.onBackPressed();
        ActivityTransitions.slideOutTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        setContentView(R.layout.activity_panel_setting_layout);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();

        adManager = new AdManager(getApplicationContext());
        // Runs after prefs, editor and adManager are assigned, which loadBannerAds and
        // preloadFullAds both need.
        loadBannerAds(findViewById(R.id.adContent));
        preloadFullAds();

        viewPager = findViewById(R.id.setting_layout_viewpager);
        // The adapter uses this activity's support fragment manager, which FragmentActivity
        // provides.
        pagerAdapter = new PanelPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        findViewById(R.id.panel_setting_layout_back_container).setOnClickListener(backClickListener);

        applyTypeface();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Ignores every view except the back container, which is routed through onBackPressed
            // for the same ad check and transition as the system back key.
            if (view.getId() != R.id.panel_setting_layout_back_container) {
                return;
            }
            PanelSettingActivity.this.onBackPressed();
        }
    }
}
