/*
 * Sets the Roboto light typeface from the app's assets on every instance, whichever constructor
 * builds it, so the view gets the face both from code and from layouts.
 */
package com.rennovan.easytouch.view.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Roboto light face (assets/fonts/Roboto-Light.ttf).
 */
public class TvRobotoLight extends TextView {

    public TvRobotoLight(Context context) {
        super(context);
        init();
    }

    public TvRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvRobotoLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each instance loads the font file anew from assets.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf"));
    }
}
