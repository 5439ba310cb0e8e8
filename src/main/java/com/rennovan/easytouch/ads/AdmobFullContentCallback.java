/*
 * Tracks one AdMob full-screen ad after AdmobFullLoadCallback attaches it, keeping AdManager's
 * static flags in step. b() clears both flags and reloads through the load callback's manager and
 * context; c(...) and e() only clear admobFullLoading.
 */
package com.rennovan.easytouch.ads;

import com.google.android.gms.ads.l;

class AdmobFullContentCallback extends l {
    final AdmobFullLoadCallback callback;

    AdmobFullContentCallback(AdmobFullLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void b() {
        super.b();

        AdManager.admobFullLoading = false;
        AdManager.admobFullRetryPending = false;
        callback.manager.loadAdmobFull(callback.context);
    }

    @Override
    public void c(com.google.android.gms.ads.a_2 adError) {
        super.c(adError);
        AdManager.admobFullLoading = false;
    }

    @Override
    public void e() {
        super.e();
        AdManager.admobFullLoading = false;
    }
}
