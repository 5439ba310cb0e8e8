package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: the ad listener (minified name c_2). o is the failed
 * load, p the impression, t the loaded ad.
 */
public abstract class c_2 {
    public void o(m error) {
    }

    public void p() {
    }

    public void t() {
    }
}
