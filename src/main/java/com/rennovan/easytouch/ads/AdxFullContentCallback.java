/*
 * Tracks one Adx full-screen ad after AdxFullLoadCallback attaches it, keeping AdManager's Adx
 * flags in step. b() clears both flags and reloads through the load callback's manager and
 * context; c(...) and e() only clear adxFullLoading.
 */
package com.rennovan.easytouch.ads;

import com.google.android.gms.ads.l;

class AdxFullContentCallback extends l {
    final AdxFullLoadCallback callback;

    AdxFullContentCallback(AdxFullLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void b() {
        super.b();

        AdManager.adxFullLoading = false;
        AdManager.adxFullRetryPending = false;
        callback.manager.loadAdxFull(callback.context);
    }

    @Override
    public void c(com.google.android.gms.ads.a_2 adError) {
        super.c(adError);
        AdManager.adxFullLoading = false;
    }

    @Override
    public void e() {
        super.e();
        AdManager.adxFullLoading = false;
    }
}
