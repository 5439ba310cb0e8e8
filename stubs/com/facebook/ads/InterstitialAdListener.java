package com.facebook.ads;

/**
 * Stand-in, not the Audience Network SDK: also hears a full-screen ad shown and dismissed.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
