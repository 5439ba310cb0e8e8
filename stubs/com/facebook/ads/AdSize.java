package com.facebook.ads;

/**
 * Stand-in, not the Audience Network SDK: the banner size.
 */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
