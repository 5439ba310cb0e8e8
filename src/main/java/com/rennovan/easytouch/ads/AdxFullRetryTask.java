/*
 * Holds the manager, activity and context for one Adx retry. When postAdxFullRetry runs it, it
 * hands an AdxFullRetryRunnable to activity.runOnUiThread, so retryAdxFull executes on that
 * activity's UI thread.
 */
package com.rennovan.easytouch.ads;

import android.app.Activity;
import android.content.Context;

class AdxFullRetryTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final Context context;

    AdxFullRetryTask(AdManager manager, Activity activity, Context context) {
        this.manager = manager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AdxFullRetryRunnable(this));
    }
}
