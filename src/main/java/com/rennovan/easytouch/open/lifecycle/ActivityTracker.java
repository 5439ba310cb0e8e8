package com.rennovan.easytouch.open.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the activity most recently started or resumed. It is cleared when that activity is destroyed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;

    /**
     * Track current app state by adding a {@link Application.ActivityLifecycleCallbacks} to the given
     * {@link Application}.
     *
     * @param application The application to observe for activity lifecycle events.
     */
    public ActivityTracker(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");

        // Callbacks are registered when the tracker is built and never unregistered here, so the
        // application keeps this tracker for its whole life.
        register(application);
    }

    private void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    public final void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Only the tracked activity clears the field: on back, the previous activity resumes before
        // the finishing one is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }
}
