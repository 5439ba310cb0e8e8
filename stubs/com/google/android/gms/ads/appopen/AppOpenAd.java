package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

import standin.AdStandIn;

/**
 * Stand-in, not the Google Mobile Ads SDK: the app-open ad. load reports a blank ad, or a failed
 * load when loads fail; show reports shown (e), then dismissed (b) to the content callback.
 */
public class AppOpenAd {
    private l callback;

    public static void load(Context context, String adUnitId, f request, AppOpenAdLoadCallback loadCallback) {
        AdStandIn.post(() -> {
            if (AdStandIn.failLoads) {
                loadCallback.onAdFailedToLoad(new m());
            } else {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(l callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        callback.e();
        AdStandIn.post(callback::b);
    }

    /** Hears the load result. */
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(m error) {
        }
    }
}
