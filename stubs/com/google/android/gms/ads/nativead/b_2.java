package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in, not the Google Mobile Ads SDK: the native ad (minified name nativead.b_2). The blank
 * ad has the headline "Ad" and no other asset.
 */
public class b_2 {

    /** Advertiser. */
    public String a() {
        return null;
    }

    /** Body. */
    public String b() {
        return null;
    }

    /** Call to action. */
    public String c() {
        return null;
    }

    /** Headline. */
    public String d() {
        return "Ad";
    }

    /** Icon. */
    public b e() {
        return null;
    }

    /** Media content. */
    public MediaContent f() {
        return new MediaContent();
    }

    /** Price. */
    public String g() {
        return null;
    }

    /** Star rating. */
    public Double h() {
        return null;
    }

    /** Store. */
    public String i() {
        return null;
    }

    /** An image asset; a is its drawable. */
    public abstract static class b {
        public abstract Drawable a();
    }

    /** Hears a loaded native ad. */
    public interface c_2 {
        void a(b_2 nativeAd);
    }
}
