package com.rennovan.easytouch.open;

import android.app.Activity;
import android.app.Application;
import android.text.format.DateUtils;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.rennovan.easytouch.activity.SplashActivity;
import com.rennovan.easytouch.open.frequency.FrequencyUnit;
import com.rennovan.easytouch.open.lifecycle.ActivityTracker;
import com.rennovan.easytouch.open.log.AppOpenLogger;

/**
 * Shows an app-open ad over the current activity each time the app comes back to the foreground,
 * while SplashActivity.resumeAdEnabled is true and a unit id is set. The ad is loaded ahead: when
 * the unit id is set and again after each show.
 */
public class AppOpenManager {

    /**
     * A loaded ad is shown only within this age; an older one is loaded anew instead.
     */
    private static final int adLifetime = 4;
    private static final FrequencyUnit adLifetimeUnit = FrequencyUnit.HOUR;

    private final Application application;
    private final ActivityTracker activityTracker;
    private String adUnitId = "";
    private AppOpenAd appOpenAd;
    private long loadTime;
    private boolean isLoading = false;
    private boolean isShowing = false;

    /**
     * Started and not yet stopped activities. The app is in the foreground while this is above 0.
     */
    private int startedActivities = 0;
    private boolean changingConfigurations = false;

    public AppOpenManager(Application application) {
        this.application = application;
        activityTracker = new ActivityTracker(application) {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // An activity re-created for a configuration change is no return to the app.
                if (++startedActivities == 1 && !changingConfigurations) {
                    showAdIfAvailable();
                }
                changingConfigurations = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                changingConfigurations = activity.isChangingConfigurations();
                startedActivities--;
            }
        };
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * A new unit id drops the held ad and loads one for the new id; "" turns the ad off.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        appOpenAd = null;
        fetchAd();
    }

    private void fetchAd() {
        if (isLoading || adUnitId.isEmpty()) {
            return;
        }
        isLoading = true;
        AppOpenLogger.logDebug("Loading ad " + adUnitId);
        AppOpenAd.load(application, adUnitId, new f.a_2().c(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                isLoading = false;
                appOpenAd = ad;
                loadTime = System.currentTimeMillis();
                AppOpenLogger.logDebug("Ad loaded");
            }

            @Override
            public void onAdFailedToLoad(m error) {
                isLoading = false;
                AppOpenLogger.logError("Ad failed to load");
            }
        });
    }

    private boolean isAdFresh() {
        long lifetime;
        switch (adLifetimeUnit) {
            case HOUR:
                lifetime = adLifetime * DateUtils.HOUR_IN_MILLIS;
                break;
            case DAYS:
                lifetime = adLifetime * DateUtils.DAY_IN_MILLIS;
                break;
            default:
                lifetime = Long.MAX_VALUE;
        }
        return System.currentTimeMillis() - loadTime < lifetime;
    }

    /**
     * Shows the held ad over the tracked activity, or loads one when none is ready.
     */
    private void showAdIfAvailable() {
        Activity activity = activityTracker.getCurrentActivity();
        if (!SplashActivity.resumeAdEnabled || adUnitId.isEmpty() || isShowing || activity == null) {
            return;
        }
        if (appOpenAd == null || !isAdFresh()) {
            AppOpenLogger.logDebug("No ad ready to show");
            appOpenAd = null;
            fetchAd();
            return;
        }
        isShowing = true;
        appOpenAd.setFullScreenContentCallback(new l() {
            @Override
            public void b() {
                AppOpenLogger.logDebug("Ad dismissed");
                appOpenAd = null;
                isShowing = false;
                fetchAd();
            }

            @Override
            public void c(a_2 error) {
                AppOpenLogger.logError("Ad failed to show");
                appOpenAd = null;
                isShowing = false;
                fetchAd();
            }

            @Override
            public void e() {
                AppOpenLogger.logDebug("Ad shown");
            }
        });
        appOpenAd.show(activity);
    }
}
