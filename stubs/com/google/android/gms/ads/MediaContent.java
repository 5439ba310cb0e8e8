package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: a native ad's media; the blank ad has no video.
 */
public class MediaContent {
    public VideoController getVideoController() {
        return new VideoController();
    }
}
