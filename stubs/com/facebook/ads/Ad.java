package com.facebook.ads;

/**
 * Stand-in, not the Audience Network SDK: an ad, and the load config its buildLoadAdConfig gives
 * (withAdListener, then build).
 */
public interface Ad {

    /** Builder and built config in one: it only carries the listener to loadAd. */
    class LoadConfig<L extends AdListener> {
        L listener;

        public LoadConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return this;
        }
    }
}
