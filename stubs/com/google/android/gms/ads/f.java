package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: the ad request (minified name f), built by f.a_2.c().
 */
public class f {

    /** The request builder. */
    public static class a_2 {
        public f c() {
            return new f();
        }
    }
}
