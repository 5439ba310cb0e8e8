/*
 * Shows toasts, either directly on the calling thread or by posting to the main looper so that any
 * thread can call it.
 */
package com.rennovan.easytouch.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short-hand for toasts.
 */
public class ToastUtils {

    /**
     * Shows a toast at once; call it on the UI thread.
     */
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Shows a toast from any thread or context (services included), through the main looper and
     * the application context.
     */
    public static void showToast(Context context, final String text, final int duration) {
        // The posted runnable captures only the application context, so the caller's context is
        // not held until it runs; the toast appears after showToast returns.
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(appContext, text, duration);
            }
        });
    }
}
