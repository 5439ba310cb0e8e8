package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.b_2;

import standin.AdStandIn;

/**
 * Stand-in, not the Google Mobile Ads SDK: the native ad loader (minified name e_2), made by
 * e_2.a_2. a loads: the native listener gets a blank ad, or the ad listener hears o when loads
 * fail.
 */
public class e_2 {
    private final b_2.c_2 nativeListener;
    private final c_2 listener;

    e_2(b_2.c_2 nativeListener, c_2 listener) {
        this.nativeListener = nativeListener;
        this.listener = listener;
    }

    public void a(f request) {
        AdStandIn.post(() -> {
            if (AdStandIn.failLoads) {
                listener.o(new m());
            } else {
                nativeListener.a(new b_2());
            }
        });
    }

    /** The loader builder: c sets the native listener, e the ad listener, a builds. */
    public static class a_2 {
        private b_2.c_2 nativeListener;
        private c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(b_2.c_2 nativeListener) {
            this.nativeListener = nativeListener;
            return this;
        }

        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(nativeListener, listener);
        }
    }
}
