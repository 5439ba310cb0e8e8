/*
 * Runs the launch screen: it registers runtime receivers and, when the device is online, fetches
 * an '@'-separated ad configuration, saves it to the default SharedPreferences and schedules
 * splash interstitials, then hands off to MainActivity or the intro flow. Every outcome of
 * loadAdConfig ends in scheduleMainScreen: offline, HTTP failure, success or a parse error. The
 * hand-off needs both the three-second delay to have passed and the window to have focus.
 * windowFocused and delayElapsed let whichever of MainScreenRunnable or onWindowFocusChanged comes
 * second start the next screen, and rotateSplashAds then posts one splash ad and stores which
 * network comes next.
 */
package com.rennovan.easytouch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.AdManager;
import com.rennovan.easytouch.service.AutoStart;
import com.rennovan.easytouch.service.EasyTouchDeviceAdminReceiver;
import com.rennovan.easytouch.service.PlugInControlReceiver;
import com.rennovan.easytouch.transition.ActivityTransitions;
import com.rennovan.easytouch.util.DeviceUtils;
import com.intro.AppIntroActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Splash activity class.
 */
public class SplashActivity extends Activity {
    /**
     * Main-thread handler created in onCreate. scheduleMainScreen posts the delayed
     * MainScreenRunnable on it, so it must exist before loadAdConfig runs.
     */
    Handler handler;
    /**
     * Ad loader used both to preload interstitials after a config fetch and to schedule and post
     * the splash ads.
     */
    AdManager adLoader;
    /**
     * Default shared preferences that hold the fetched ad configuration and the splash rotation
     * state.
     */
    SharedPreferences prefs;
    /**
     * One editor shared by the config callback and rotateSplashAds. Values staged on it persist
     * only when a later commit runs, and the catch in onSuccess replaces it to discard staged
     * values.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Last focus state seen by onWindowFocusChanged; MainScreenRunnable navigates immediately only
     * when this is true.
     */
    boolean windowFocused = false;
    /**
     * Set once the three-second delay has run, so a later focus gain can perform the navigation
     * the runnable had to skip.
     */
    boolean delayElapsed = false;
    /**
     * Shared across the app. It is true from onCreate and onStart, and in onDestroy it takes the
     * stored isLoadOnResumeAppOpen value, which is false when none was ever saved.
     */
    public static boolean resumeAdEnabled = false;

    /**
     * Posts the package name as PName to the config script on the host named by R.string.base and
     * turns the reply into preferences. The reply arrives asynchronously, so onCreate returns
     * before any of it is stored; when offline, the request is skipped and only the delay to the
     * next screen is scheduled.
     */
    private void loadAdConfig() {
        boolean isConnected = ConnectivityChecker.getInstance(
                getApplicationContext()).isConnected(getApplicationContext());

        if (isConnected) {
            final AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", getPackageName());
            String baseHost = getResources().getString(R.string.base);
            String configUrl = baseHost + "allcommonapp.php";
            client.post("https://" + configUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request leaves the earlier stored config untouched and still moves
                    // the splash on.
                    scheduleMainScreen();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decodes the bytes with the platform default charset.
                        String response = new String(responseBody);
                        // Fields 0 to 40 must all exist, or a short array throws into the catch
                        // below. The limit -1 keeps trailing blank fields, so a record whose last
                        // fields are blank still splits into 41 elements.
                        String[] fields = response.split("@", -1);

                        // Field 0 is the splash mode read by showSplashAds and rotateSplashAds. A
                        // blank field stores none, which matches no mode there, so no splash ad is
                        // scheduled or posted.
                        if (!fields[0].trim().equals("")) {
                            prefsEditor.putString("isSplash", fields[0].trim());
                        } else {
                            prefsEditor.putString("isSplash", "none");
                        }


                        // Fields 1 to 4 are unit ids. A blank one falls back to the matching
                        // string resource rather than clearing the stored id.
                        if (!fields[1].trim().equals("")) {
                            prefsEditor.putString("ABanner", fields[1].trim());
                        } else {
                            prefsEditor.putString("ABanner", getResources().getString(R.string.ABanner));
                        }
                        if (!fields[2].trim().equals("")) {
                            prefsEditor.putString("AFull", fields[2].trim());
                        } else {
                            prefsEditor.putString("AFull", getResources().getString(R.string.AFull));
                        }
                        if (!fields[3].trim().equals("")) {
                            prefsEditor.putString("ANative", fields[3].trim());
                        } else {
                            prefsEditor.putString("ANative", getResources().getString(R.string.ANative));
                        }
                        if (!fields[4].trim().equals("")) {
                            prefsEditor.putString("AReward", fields[4].trim());
                        } else {
                            prefsEditor.putString("AReward", getResources().getString(R.string.AReward));
                        }
                        // Fields 5 to 8 are on/off switches. Boolean.parseBoolean gives true only
                        // for true in any letter case, so a value such as 1 or yes is stored as
                        // false, the same as a blank field.
                        if (!fields[5].trim().equals("")) {
                            prefsEditor.putBoolean("isABanner", Boolean.parseBoolean(fields[5].trim()));
                        } else {
                            prefsEditor.putBoolean("isABanner", false);
                        }
                        if (!fields[6].trim().equals("")) {
                            prefsEditor.putBoolean("isAFull", Boolean.parseBoolean(fields[6].trim()));
                        } else {
                            prefsEditor.putBoolean("isAFull", false);
                        }
                        if (!fields[7].trim().equals("")) {
                            prefsEditor.putBoolean("isAnative", Boolean.parseBoolean(fields[7].trim()));
                        } else {
                            prefsEditor.putBoolean("isAnative", false);
                        }
                        if (!fields[8].trim().equals("")) {
                            prefsEditor.putBoolean("isAreward", Boolean.parseBoolean(fields[8].trim()));
                        } else {
                            prefsEditor.putBoolean("isAreward", false);
                        }
                        // Fields 9 to 12 are unit ids and fields 13 to 16 their switches,
                        // following the same pattern for the second network's four ad kinds.
                        if (!fields[9].trim().equals("")) {
                            prefsEditor.putString("FBanner", fields[9].trim());
                        } else {
                            prefsEditor.putString("FBanner", getResources().getString(R.string.FBanner));
                        }
                        if (!fields[10].trim().equals("")) {
                            prefsEditor.putString("FFull", fields[10].trim());
                        } else {
                            prefsEditor.putString("FFull", getResources().getString(R.string.FFull));
                        }
                        if (!fields[11].trim().equals("")) {
                            prefsEditor.putString("FNative", fields[11].trim());
                        } else {
                            prefsEditor.putString("FNative", getResources().getString(R.string.FNative));
                        }
                        if (!fields[12].trim().equals("")) {
                            prefsEditor.putString("FNativeBanner", fields[12].trim());
                        } else {
                            prefsEditor.putString("FNativeBanner", getResources().getString(R.string.FNativeBanner));
                        }
                        if (!fields[13].trim().equals("")) {
                            prefsEditor.putBoolean("isFBanner", Boolean.parseBoolean(fields[13].trim()));
                        } else {
                            prefsEditor.putBoolean("isFBanner", false);
                        }
                        if (!fields[14].trim().equals("")) {
                            prefsEditor.putBoolean("isFFull", Boolean.parseBoolean(fields[14].trim()));
                        } else {
                            prefsEditor.putBoolean("isFFull", false);
                        }
                        if (!fields[15].trim().equals("")) {
                            prefsEditor.putBoolean("isFNative", Boolean.parseBoolean(fields[15].trim()));
                        } else {
                            prefsEditor.putBoolean("isFNative", false);
                        }
                        if (!fields[16].trim().equals("")) {
                            prefsEditor.putBoolean("isFNativeBanner", Boolean.parseBoolean(fields[16].trim()));
                        } else {
                            prefsEditor.putBoolean("isFNativeBanner", false);
                        }

                        // Fields 17 to 19 are unit ids and fields 20 to 22 their switches,
                        // following the same pattern for three Adx ad kinds.
                        if (!fields[17].trim().equals("")) {
                            prefsEditor.putString("AdxBanner", fields[17].trim());
                        } else {
                            prefsEditor.putString("AdxBanner", getResources().getString(R.string.AdxBanner));
                        }
                        if (!fields[18].trim().equals("")) {
                            prefsEditor.putString("AdxFull", fields[18].trim());
                        } else {
                            prefsEditor.putString("AdxFull", getResources().getString(R.string.AdxFull));
                        }
                        if (!fields[19].trim().equals("")) {
                            prefsEditor.putString("AdxNative", fields[19].trim());
                        } else {
                            prefsEditor.putString("AdxNative", getResources().getString(R.string.AdxNative));
                        }
                        if (!fields[20].trim().equals("")) {
                            prefsEditor.putBoolean("isAdxBanner", Boolean.parseBoolean(fields[20].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdxBanner", false);
                        }
                        if (!fields[21].trim().equals("")) {
                            prefsEditor.putBoolean("isAdxFull", Boolean.parseBoolean(fields[21].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdxFull", false);
                        }
                        if (!fields[22].trim().equals("")) {
                            prefsEditor.putBoolean("isAdxNative", Boolean.parseBoolean(fields[22].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdxNative", false);
                        }
                        // Field 23 is the app-open unit id and field 24 its switch; both are read
                        // back after the commit to configure the app-open manager.
                        if (!fields[23].trim().equals("")) {
                            prefsEditor.putString("AdOpen", fields[23].trim());
                        } else {
                            prefsEditor.putString("AdOpen", getResources().getString(R.string.AOpen));
                        }
                        if (!fields[24].trim().equals("")) {
                            prefsEditor.putBoolean("isAdOpen", Boolean.parseBoolean(fields[24].trim()));
                        } else {
                            prefsEditor.putBoolean("isAdOpen", false);
                        }
                        // From field 25 on, string slots default to the literal none instead of a
                        // resource, so a reader sees none when the server leaves them blank.
                        if (!fields[25].trim().equals("")) {
                            prefsEditor.putString("AllBanner", fields[25].trim());
                        } else {
                            prefsEditor.putString("AllBanner", "none");
                        }
                        if (!fields[26].trim().equals("")) {
                            prefsEditor.putString("AllFull", fields[26].trim());
                        } else {
                            prefsEditor.putString("AllFull", "none");
                        }
                        if (!fields[27].trim().equals("")) {
                            prefsEditor.putString("AllNative", fields[27].trim());
                        } else {
                            prefsEditor.putString("AllNative", "none");
                        }
                        if (!fields[28].trim().equals("")) {
                            prefsEditor.putString("HomeNative", fields[28].trim());
                        } else {
                            prefsEditor.putString("HomeNative", "none");
                        }
                        if (!fields[29].trim().equals("")) {
                            prefsEditor.putString("HomeFull", fields[29].trim());
                        } else {
                            prefsEditor.putString("HomeFull", "none");
                        }
                        if (!fields[30].trim().equals("")) {
                            prefsEditor.putString("BackNative", fields[30].trim());
                        } else {
                            prefsEditor.putString("BackNative", "none");
                        }
                        // Field 31, and later field 36, are switches parsed the same way as fields
                        // 5 to 8.
                        if (!fields[31].trim().equals("")) {
                            prefsEditor.putBoolean("isBackShow", Boolean.parseBoolean(fields[31].trim()));
                        } else {
                            prefsEditor.putBoolean("isBackShow", false);
                        }
                        if (!fields[32].trim().equals("")) {
                            prefsEditor.putString("SettingNative", fields[32].trim());
                        } else {
                            prefsEditor.putString("SettingNative", "none");
                        }
                        if (!fields[33].trim().equals("")) {
                            prefsEditor.putString("SettingFull", fields[33].trim());
                        } else {
                            prefsEditor.putString("SettingFull", "none");
                        }
                        if (!fields[34].trim().equals("")) {
                            prefsEditor.putString("IntroFull", fields[34].trim());
                        } else {
                            prefsEditor.putString("IntroFull", "none");
                        }
                        if (!fields[35].trim().equals("")) {
                            prefsEditor.putString("IntroNative", fields[35].trim());
                        } else {
                            prefsEditor.putString("IntroNative", "none");
                        }
                        if (!fields[36].trim().equals("")) {
                            prefsEditor.putBoolean("isFailLoad", Boolean.parseBoolean(fields[36].trim()));
                        } else {
                            prefsEditor.putBoolean("isFailLoad", false);
                        }
                        if (!fields[37].trim().equals("")) {
                            prefsEditor.putString("SaveFull", fields[37].trim());
                        } else {
                            prefsEditor.putString("SaveFull", "none");
                        }
                        if (!fields[38].trim().equals("")) {
                            prefsEditor.putString("SaveNative", fields[38].trim());
                        } else {
                            prefsEditor.putString("SaveNative", "none");
                        }
                        // Field 39 defaults to nowatch, the only string slot from field 25 on
                        // whose blank value is not none.
                        if (!fields[39].trim().equals("")) {
                            prefsEditor.putString("Reward", fields[39].trim());
                        } else {
                            prefsEditor.putString("Reward", "nowatch");
                        }
                        // Field 40 has no else branch. A blank value leaves whatever
                        // isLoadOnResumeAppOpen was stored before, and onDestroy reads it with a
                        // default of false.
                        if (!fields[40].trim().equals("")) {
                            prefsEditor.putBoolean("isLoadOnResumeAppOpen", Boolean.parseBoolean(fields[40].trim()));
                        }

                        // Nothing above is persisted before this point. If an exception hits
                        // earlier, the catch below drops the staged values with the editor.
                        prefsEditor.commit();
                        prefsEditor.apply();

                        // Reads isAdOpen back from prefs, which now reflects the commit just made.
                        // When it is enabled, the app-open manager's unit id is replaced only if
                        // it differs from field 23 as received, and the id set is the stored one,
                        // which is the R.string.AOpen fallback after a blank field.
                        if (prefs.getBoolean("isAdOpen", false)) {
                            if (!EasyTouchApplication.appOpenManager.getAdUnitId().equals(fields[23])) {
                                EasyTouchApplication.appOpenManager.setAdUnitId(
                                        prefs.getString("AdOpen", getResources().getString(R.string.AOpen)));
                            }
                        } else {
                            // When the app-open switch is off or blank, the manager gets an empty
                            // unit id.
                            EasyTouchApplication.appOpenManager.setAdUnitId("");
                        }

                        // Preloads interstitials for all three networks on each successful fetch,
                        // whatever the per-network switches say.
                        adLoader.loadFacebookFull(getApplicationContext());
                        adLoader.loadAdmobFull(getApplicationContext());
                        adLoader.loadAdxFull(getApplicationContext());

                        // Splash ads are scheduled first, then the three-second hand-off timer
                        // starts; the mode stored from field 0 decides which ads are scheduled.
                        showSplashAds();
                        scheduleMainScreen();
                    } catch (Exception e) {
                        // Any parse or runtime error still moves the splash on, with a fresh editor
                        // so no half-read record is committed later.
                        prefsEditor = prefs.edit();
                        scheduleMainScreen();
                    }
                }
            });
        } else {
            scheduleMainScreen();
        }
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so earlier versions report true without a
     * check, and the lint annotation covers that call. It is used with
     * DeviceUtils.canWriteSettings to choose between MainActivity and the intro flow.
     */
    @SuppressLint("NewApi")
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Maps the stored splash mode to the interstitials scheduled on this activity: admob, fb and
     * adx schedule one network, ad-adx and ad-fb two, and tripple all three. Any other value,
     * including none or the blank default when nothing is stored, schedules nothing.
     */
    private void showSplashAds() {
        if (prefs.getString("isSplash", "blank").equals("admob")) {
            adLoader.scheduleAdmobFullRetry(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("fb")) {
            adLoader.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adLoader.scheduleAdxFullRetry(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("ad-adx")) {
            adLoader.scheduleAdmobFullRetry(this, this);
            adLoader.scheduleAdxFullRetry(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("ad-fb")) {
            adLoader.scheduleAdmobFullRetry(this, this);
            adLoader.scheduleFacebookFullShow(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("tripple")) {
            adLoader.scheduleAdxFullRetry(this, this);
            adLoader.scheduleAdmobFullRetry(this, this);
            adLoader.scheduleFacebookFullShow(this, this);
        }
    }


    /**
     * Runs just after the next screen is started and posts one splash ad. Single-network modes
     * always post that network and save nothing, while combined modes alternate across launches
     * using state kept in prefs. An unknown mode returns before any commit.
     */
    private void rotateSplashAds() {
        if (prefs.getString("isSplash", "blank").equals("admob")) {
            adLoader.postAdmobFullRetry();
        } else if (prefs.getString("isSplash", "blank").equals("fb")) {
            adLoader.postFacebookFullShow();
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adLoader.postAdxFullRetry();
        } else {
            if (prefs.getString("isSplash", "blank").equals("ad-adx")) {
                // isSplashAds defaults to true. The first launch in ad-adx mode therefore posts
                // AdMob and stores false, the next posts Adx and stores true, and so on; ad-fb
                // alternates AdMob and Facebook the same way.
                if (!prefs.getBoolean("isSplashAds", true)) {
                    adLoader.postAdxFullRetry();
                    prefsEditor.putBoolean("isSplashAds", true);
                } else {
                    adLoader.postAdmobFullRetry();
                    prefsEditor.putBoolean("isSplashAds", false);
                }
            } else if (prefs.getString("isSplash", "blank").equals("ad-fb")) {
                if (!prefs.getBoolean("isSplashAds", true)) {
                    adLoader.postFacebookFullShow();
                    prefsEditor.putBoolean("isSplashAds", true);
                } else {
                    adLoader.postAdmobFullRetry();
                    prefsEditor.putBoolean("isSplashAds", false);
                }
            } else if (prefs.getString("isSplash", "blank").equals("tripple")) {
                // isSplashAdsData cycles admob, adx, fb. With nothing stored, the first launch
                // posts AdMob and saves adx, the second posts Adx and saves fb, and the third
                // posts Facebook and saves admob.
                if (prefs.getString("isSplashAdsData", "admob").equals("admob")) {
                    adLoader.postAdmobFullRetry();
                    prefsEditor.putString("isSplashAdsData", "adx");
                } else if (prefs.getString("isSplashAdsData", "admob").equals("adx")) {
                    adLoader.postAdxFullRetry();
                    prefsEditor.putString("isSplashAdsData", "fb");
                } else if (prefs.getString("isSplashAdsData", "admob").equals("fb")) {
                    adLoader.postFacebookFullShow();
                    prefsEditor.putString("isSplashAdsData", "admob");
                }
            } else {
                return;
            }

            // Persists the next network so the rotation carries over to the following launch.
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

    /**
     * Schedule Main Screen.
     */
    public void scheduleMainScreen() {
        // Each call posts a fresh MainScreenRunnable after 3000 ms; loadAdConfig calls this from
        // each of its outcomes.
        handler.postDelayed(new MainScreenRunnable(), 3000);
    }

    /**
     * Resets both hand-off flags and enables resume ads. It then builds prefs, the editor, the ad
     * loader and the handler before loadAdConfig, because that method's callbacks use all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        delayElapsed = false;
        windowFocused = false;
        resumeAdEnabled = true;

        prefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        prefsEditor = prefs.edit();

        adLoader = new AdManager(getApplicationContext());
        handler = new Handler();
        final EasyTouchDeviceAdminReceiver adminReceiver = new EasyTouchDeviceAdminReceiver();
        final IntentFilter adminFilter = new IntentFilter();
        adminFilter.addAction(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        // The three receivers are registered at runtime, for the device-admin-enabled,
        // boot-completed and power connected or disconnected broadcasts.
        registerReceiver(adminReceiver, adminFilter);

        final AutoStart bootReceiver = new AutoStart();
        final IntentFilter bootFilter = new IntentFilter();
        bootFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        registerReceiver(bootReceiver, bootFilter);

        final PlugInControlReceiver plugInReceiver = new PlugInControlReceiver();
        final IntentFilter plugInFilter = new IntentFilter();
        plugInFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        plugInFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(plugInReceiver, plugInFilter);

        loadAdConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hands resume-ad control to the remote isLoadOnResumeAppOpen setting once the splash is
        // gone; it is false when field 40 was never stored.
        resumeAdEnabled = prefs.getBoolean("isLoadOnResumeAppOpen", false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-enables resume ads each time the splash becomes visible again.
        resumeAdEnabled = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records focus so MainScreenRunnable can tell whether it may navigate.
        windowFocused = hasFocus;

        // Covers the case where the delay ran out while the window lacked focus: the first focus
        // gain afterwards performs the hand-off.
        if (delayElapsed && hasFocus) {
            Intent nextScreenIntent;
            // MainActivity needs both write-settings and overlay permission; missing either one
            // sends the user to AppIntroActivity.
            if (DeviceUtils.canWriteSettings(getApplicationContext())
                    && hasOverlayPermission(getApplicationContext()))
            {
                nextScreenIntent = new Intent(this, MainActivity.class);
            } else {
                nextScreenIntent = new Intent(this, AppIntroActivity.class);
            }
            startActivity(nextScreenIntent);
            // The splash ad is posted after the next screen starts and before this activity
            // finishes.
            rotateSplashAds();
            finish();
            ActivityTransitions.slideInTransition(this);
        }
    }

    /**
     * Main Screen Runnable class.
     */
    class MainScreenRunnable implements Runnable {
        @Override
        public void run() {
            // With focus, the runnable navigates now. Without it, the hand-off is left to
            // onWindowFocusChanged, which checks delayElapsed.
            if (windowFocused) {
                Intent nextScreenIntent;
                if (DeviceUtils.canWriteSettings(getApplicationContext())
                        && hasOverlayPermission(getApplicationContext())) {
                    nextScreenIntent = new Intent(SplashActivity.this,
                            MainActivity.class);
                } else {
                    nextScreenIntent = new Intent(SplashActivity.this,
                            AppIntroActivity.class);
                }
                startActivity(nextScreenIntent);
                rotateSplashAds();
                finish();
                ActivityTransitions.slideInTransition(SplashActivity.this);
            }
            // Set in both cases, so a focus gain after the delay can still trigger the hand-off.
            delayElapsed = true;
        }
    }
}
