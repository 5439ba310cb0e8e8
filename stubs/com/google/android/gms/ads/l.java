package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: the full-screen content callback (minified name l).
 * b is dismissed, c failed to show, e shown.
 */
public abstract class l {
    public void b() {
    }

    public void c(a_2 error) {
    }

    public void e() {
    }
}
