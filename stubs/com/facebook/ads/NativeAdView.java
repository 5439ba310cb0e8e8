package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.AdStandIn;

/**
 * Stand-in, not the Audience Network SDK: renders a native ad as the placeholder view.
 */
public final class NativeAdView {
    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd) {
        return AdStandIn.placeholder(context);
    }
}
