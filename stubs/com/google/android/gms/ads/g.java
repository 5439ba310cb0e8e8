package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: the banner size (minified name g); a is the standard
 * banner.
 */
public final class g {
    public static final g a = new g();
}
