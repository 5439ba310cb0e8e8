package com.facebook.ads;

/**
 * Stand-in, not the Audience Network SDK: hears an ad's load result.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
