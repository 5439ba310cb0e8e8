/*
 * Splits clicks into single and double taps by counting them and waiting 200 ms before treating a
 * lone click as a single tap.
 */
package com.rennovan.easytouch.datamodel;

import android.os.Handler;
import android.view.View;

import com.rennovan.easytouch.view.floating.FloatingView;

/**
 * Creates an onClick listener that has 2 events: onSingleTap and onDoubleTap.
 */
public abstract class DoubleTapListener implements View.OnClickListener {

    private int clickCount;

    public abstract void onSingleTap(FloatingView floatingView);

    public abstract void onDoubleTap(FloatingView floatingView);

    @Override
    public void onClick(final View view) {

        clickCount++;

        Handler handler = new Handler();

        final Runnable singleTap = new Runnable() {

            @Override
            public void run() {
                // Zero here means a second click already fired onDoubleTap and reset the count, so
                // the delayed single tap is dropped.
                if (clickCount != 0) {
                    clickCount = 0;
                    onSingleTap((FloatingView) view);
                }
            }

        };

        if (clickCount == 1) {
            handler.postDelayed(singleTap, 200);
        } else if (clickCount == 2) {
            clickCount = 0;
            onDoubleTap((FloatingView) view);
        }

    }
}
