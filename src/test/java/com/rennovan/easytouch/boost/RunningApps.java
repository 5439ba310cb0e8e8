/*
 * A Robolectric shadow of ActivityManager that models a device with running apps. run installs a
 * package, adds a running service for it and records its process memory by pid.
 * getProcessMemoryInfo reads that map back, and killBackgroundProcesses records each package. All
 * state is static and shared by every test, so reset must run before each one.
 */
package com.rennovan.easytouch.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;

import com.rennovan.easytouch.activity.PhoneBoostActivity;
import com.rennovan.easytouch.prefs.PrefsHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ActivityManager as a device with running apps: their services, each process's memory, and every
 * package killed (the stock shadow keeps only the last one).
 */
@Implements(ActivityManager.class)
public class RunningApps extends ShadowActivityManager {
    /**
     * Holds every package passed to killBackgroundProcesses, in call order, duplicates included.
     */
    public static final List<String> killed = new ArrayList<>();
    /**
     * Holds memory per pid in KB; a later run with the same pid replaces the earlier value.
     */
    private static final Map<Integer, Integer> pssKb = new HashMap<>();
    /**
     * Holds every service added by run; the whole list is handed to the stock shadow on each call.
     */
    private static final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    /** Fresh state for a test: app preferences, boost time, running apps; tasks run at once. */
    public static void reset() {
        // Clears PrefsHelper's static instance field, so the next getInstance does not reuse one
        // built in an earlier test.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        PhoneBoostActivity.lastBoostTime = 0;
        killed.clear();
        pssKb.clear();
        services.clear();
        // Async tasks then run inline on the caller's thread; tests that need control override the
        // executor again after reset.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Installs pkg and runs one service of it in process pid holding kb of memory. */
    public static void run(Context context, String pkg, int pid, int kb, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(pkg, pkg + ".Worker");
        service.pid = pid;
        service.process = pkg;
        services.add(service);
        pssKb.put(pid, kb);
        // The whole accumulated list is passed, so after each call the shadow reports every
        // service added since reset.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        // Only pids[0] is answered, with the whole size put in dalvikPss. A pid never given to run
        // has no entry, and unboxing it throws NullPointerException.
        info.dalvikPss = pssKb.get(pids[0]);
        return new Debug.MemoryInfo[]{info};
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        killed.add(packageName);
        // The stock behaviour still runs after the package is recorded.
        super.killBackgroundProcesses(packageName);
    }
}
