/*
 * Holds the manager, activity and context for one AdMob retry. When postAdmobFullRetry runs it, it
 * hands an AdmobFullRetryRunnable to activity.runOnUiThread, so retryAdmobFull executes on that
 * activity's UI thread.
 */
package com.rennovan.easytouch.ads;

import android.app.Activity;
import android.content.Context;

class AdmobFullRetryTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final Context context;

    AdmobFullRetryTask(AdManager manager, Activity activity, Context context) {
        this.manager = manager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AdmobFullRetryRunnable(this));
    }
}
