/*
 * Receives the outcome of loadAdmobFull's request. a(...) drops the held ad, clears loading and
 * marks a retry; b(...) stores the ad in AdManager.admobFullAd and attaches an
 * AdmobFullContentCallback that reuses this manager and context.
 */
package com.rennovan.easytouch.ads;

import android.content.Context;

import com.google.android.gms.ads.m;

class AdmobFullLoadCallback extends com.google.android.gms.ads.a0.b_2 {
    final AdManager manager;
    final Context context;

    AdmobFullLoadCallback(AdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void a(m loadAdError) {
        super.a(loadAdError);

        AdManager.admobFullAd = null;
        AdManager.admobFullLoading = false;
        AdManager.admobFullRetryPending = true;
    }

    @Override
    public void b(com.google.android.gms.ads.a0.a_2 ad) {
        super.b(ad);

        AdManager.admobFullAd = ad;
        ad.b(new AdmobFullContentCallback(this));
    }
}
