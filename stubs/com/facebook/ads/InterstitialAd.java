package com.facebook.ads;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in, not the Audience Network SDK: the full-screen ad. show reports it displayed, then
 * dismissed.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded = false;

    /**
     * The placement ID is ignored here, unlike the Audience Network SDK, which loads its ad for
     * it.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<InterstitialAdListener> config) {
        listener = config.listener;
        AdStandIn.post(() -> {
            if (AdStandIn.failLoads) {
                listener.onError(this, new AdError());
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        AdStandIn.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
