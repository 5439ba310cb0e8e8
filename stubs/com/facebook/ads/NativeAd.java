package com.facebook.ads;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in, not the Audience Network SDK: a native ad, blank once loaded.
 */
public class NativeAd implements Ad {

    /**
     * Placement ID ignored here, unlike the Audience Network SDK.
     */
    public NativeAd(Context context, String placementId) {
    }

    public LoadConfig<NativeAdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<NativeAdListener> config) {
        AdStandIn.post(() -> {
            if (AdStandIn.failLoads) {
                config.listener.onError(this, new AdError());
            } else {
                config.listener.onAdLoaded(this);
            }
        });
    }
}
