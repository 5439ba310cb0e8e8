package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: a load error (minified name m).
 */
public class m extends a_2 {
}
