package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdStandIn;

/**
 * Stand-in, not the Google Mobile Ads SDK: the banner view (minified name i). b loads: the
 * placeholder goes in and the listener hears t, or o when loads fail.
 */
public class i extends FrameLayout {
    private c_2 listener;

    public i(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g adSize) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void b(f request) {
        AdStandIn.post(() -> {
            if (AdStandIn.failLoads) {
                listener.o(new m());
            } else {
                removeAllViews();
                addView(AdStandIn.placeholder(getContext()));
                listener.t();
            }
        });
    }
}
