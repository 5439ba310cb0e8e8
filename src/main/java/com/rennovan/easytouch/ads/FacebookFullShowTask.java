/*
 * Captures the manager, activity and context for one show request. When postFacebookFullShow runs
 * it, it passes a FacebookFullShowRunnable to activity.runOnUiThread; the activity is used only
 * for that hop.
 */
package com.rennovan.easytouch.ads;

import android.app.Activity;
import android.content.Context;

class FacebookFullShowTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final Context context;

    FacebookFullShowTask(AdManager manager, Activity activity, Context context) {
        this.manager = manager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new FacebookFullShowRunnable(this));
    }
}
