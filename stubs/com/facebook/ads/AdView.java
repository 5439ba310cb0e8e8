package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import standin.AdStandIn;

/**
 * Stand-in, not the Audience Network SDK: the banner view. A load puts the placeholder in and
 * reports onAdLoaded, or onError when loads fail.
 */
public class AdView extends RelativeLayout implements Ad {

    /**
     * Placement ID and size are ignored here, unlike the Audience Network SDK, which requests its
     * ad with them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public LoadConfig<AdListener> buildLoadAdConfig() {
        return new LoadConfig<>();
    }

    public void loadAd(LoadConfig<AdListener> config) {
        AdStandIn.post(() -> {
            if (AdStandIn.failLoads) {
                config.listener.onError(this, new AdError());
            } else {
                removeAllViews();
                addView(AdStandIn.placeholder(getContext()));
                config.listener.onAdLoaded(this);
            }
        });
    }
}
