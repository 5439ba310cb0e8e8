package com.google.android.gms.ads.a0;

import com.google.android.gms.ads.m;

/**
 * Stand-in, not the Google Mobile Ads SDK: the interstitial load callback (minified name a0.b_2).
 * a is the failed load, b the loaded ad.
 */
public abstract class b_2 {
    public void a(m error) {
    }

    public void b(a_2 ad) {
    }
}
