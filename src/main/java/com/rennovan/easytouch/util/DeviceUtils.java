/*
 * Static device helpers: a one-time set-up whose done-flag is kept in PrefsHelper under
 * configuredKey and read by isConfigured, version gates, the write-settings check and screen, a
 * package lookup and the memory clean, which uses SystemInfo.isSystemApp and ToastUtils.
 */
package com.rennovan.easytouch.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.widget.Toast;

import com.rennovan.easytouch.prefs.PrefsHelper;
import com.rennovan.easytouch.prefs.SettingsFlags;

import java.util.List;

/**
 * Device checks, the first-run set-up and the memory clean.
 */
public class DeviceUtils {
    private static final String configuredKey = "is_device_configured";

    public static boolean isConfigured(Context context) {
        // Defaults to false, so a fresh install reads as not yet configured.
        return PrefsHelper.getInstance(context).getBoolean(configuredKey, false);
    }

    /**
     * First-run set-up: the lock-delay flag starts as the device supports it. Runs once.
     */
    public static void configure(Context context) {
        SettingsFlags.setLockDelayEnabled(context, isLockDelaySupported(context));
        PrefsHelper.getInstance(context).putBoolean(configuredKey, true);
    }

    /**
     * Lock delay blanks the screen through the system settings, which every supported version
     * (Lollipop on) allows once write-settings is granted.
     */
    public static boolean isLockDelaySupported(Context context) {
        // Reads only the API level; the context is not used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        // Below Marshmallow there is no runtime check for write-settings, so true is returned.
        return true;
    }

    public static void openWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Needed because the context may be a service or the application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Kills the background processes of running non-system apps other than this one and returns
     * the memory they held, in MB. With showToast the figure is also shown.
     */
    public static long cleanMemory(Context context, boolean showToast) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        // getTotalPss reports KB, so the total is kept in KB and turned into MB once at the end.
        long freedKb = 0;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the first package of each process is judged; processes without one, and
                // this app's own, are skipped.
                if (process.pkgList == null || process.pkgList.length == 0
                        || process.pkgList[0].equals(context.getPackageName())) continue;
                // Each process has its own try, so a vanished package or a failed kill skips that
                // process alone and the loop goes on.
                try {
                    PackageInfo info = pm.getPackageInfo(process.pkgList[0], 0);
                    if (SystemInfo.isSystemApp(info)) continue;
                    for (Debug.MemoryInfo memoryInfo : am.getProcessMemoryInfo(new int[]{process.pid})) {
                        // Measured before the kill request, so the sum is what the processes held,
                        // not a confirmed drop.
                        freedKb += memoryInfo.getTotalPss();
                    }
                    am.killBackgroundProcesses(info.packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Integer division truncates: 1536 KB gives 1 MB, and anything under 1024 KB gives 0.
        long freedMb = freedKb / 1024;
        if (showToast) {
            ToastUtils.showToast(context, "Freed " + freedMb + " MB RAM", Toast.LENGTH_SHORT);
        }
        return freedMb;
    }

    public static boolean isKitKatOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
