package com.google.android.gms.ads.a0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

import standin.AdStandIn;

/**
 * Stand-in, not the Google Mobile Ads SDK: the interstitial ad (minified name a0.a_2). a loads one
 * for the callback; d shows it: the content callback hears e (shown), then b (dismissed).
 */
public class a_2 {
    private l callback;

    public static void a(Context context, String adUnitId, f request, b_2 loadCallback) {
        AdStandIn.post(() -> {
            if (AdStandIn.failLoads) {
                loadCallback.a(new m());
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public void b(l callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.e();
            AdStandIn.post(callback::b);
        }
    }
}
