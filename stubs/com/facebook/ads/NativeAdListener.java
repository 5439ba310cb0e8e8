package com.facebook.ads;

/**
 * Stand-in, not the Audience Network SDK: also hears a native ad's media downloaded.
 */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
