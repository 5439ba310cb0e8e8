package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: an ad error (minified name a_2).
 */
public class a_2 {
}
