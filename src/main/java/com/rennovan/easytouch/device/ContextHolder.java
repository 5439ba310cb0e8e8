package com.rennovan.easytouch.device;

import android.content.Context;

/**
 * Holds the Context for a class.
 */

public class ContextHolder {

    /**
     * Package-private, so classes in this package read it directly.
     */
    Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

}
