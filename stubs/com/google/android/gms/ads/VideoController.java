package com.google.android.gms.ads;

/**
 * Stand-in, not the Google Mobile Ads SDK: the video controller of a native ad's media.
 */
public class VideoController {
}
