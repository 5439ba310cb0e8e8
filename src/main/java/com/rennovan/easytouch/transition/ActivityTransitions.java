/*
 * Wraps Activity.overridePendingTransition with fixed animation pairs; each call must come right
 * after startActivity or finish to affect that transition. The close and slide-out variants pass 0
 * as the enter animation, so the incoming activity is not animated.
 */
package com.rennovan.easytouch.transition;

import android.app.Activity;

import com.rennovan.easytouch.R;

public class ActivityTransitions {

    public static void openActivityTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_activity_in, R.anim.exit_activity);
    }

    public static void closeActivityTransition(Activity activity) {
        activity.overridePendingTransition(0, R.anim.enter_activity_out);
    }

    public static void slideInTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in, R.anim.notrans_activity);
    }

    public static void slideOutTransition(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out);
    }

}
