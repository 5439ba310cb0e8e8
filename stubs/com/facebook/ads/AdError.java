package com.facebook.ads;

/**
 * Stand-in, not the Audience Network SDK: a load error.
 */
public class AdError {
}
