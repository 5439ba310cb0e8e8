/*
 * Formats byte counts and reads RAM use from ActivityManager, with small version and system-app
 * checks and a power-save step. getMemoryInfo fills a fresh MemoryInfo on each call, so
 * getMemoryUsageText and getMemoryUsagePercent each take their own snapshot.
 * applyPowerSaveSettings builds new Wi-Fi and Bluetooth controllers on every call.
 */
package com.rennovan.easytouch.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.rennovan.easytouch.device.BluetoothController;
import com.rennovan.easytouch.device.WifiController;

import java.util.Locale;

/**
 * Memory figures, version checks and the charge power-save step.
 */
public class SystemInfo {

    /**
     * A byte count with its unit, e.g. "12.3 MB".
     */
    public static String formatSize(long bytes) {
        // Thresholds use 1024-based units, and the long literal keeps 1024L * 1024 * 1024 from
        // overflowing int; Locale.US keeps the decimal point a dot. 1,572,864 bytes gives "1.5
        // MB", 512 bytes gives "0.5 KB".
        if (bytes >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f GB", bytes / (1024f * 1024 * 1024));
        }
        if (bytes >= 1024L * 1024) {
            return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1f KB", bytes / 1024f);
    }

    /**
     * A byte count as the number of MB alone, e.g. "12.3"; the screen shows the unit apart.
     */
    public static String formatSizeValue(long bytes) {
        // Always divides by 1 MB, so 512 KB gives "0.5" and 2 GB gives "2048.0".
        return String.format(Locale.US, "%.1f", bytes / (1024f * 1024));
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * Used and total RAM, e.g. "1.2 GB / 3.6 GB".
     */
    public static String getMemoryUsageText(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        return formatSize(info.totalMem - info.availMem) + " / " + formatSize(info.totalMem);
    }

    /**
     * Used RAM in percent of the total, 0 when the total is unknown.
     */
    public static int getMemoryUsagePercent(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        if (info.totalMem <= 0) {
            return 0;
        }
        // Multiplies before dividing, in long arithmetic: a total of 4000 MB with 1000 MB
        // available gives 3000 * 100 / 4000 = 75, and any remainder is truncated.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    public static boolean isSystemApp(PackageInfo packageInfo) {
        // A missing applicationInfo counts as not a system app.
        return packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isOreoOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isMarshmallowOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Saves power while charging: turns Wi-Fi and Bluetooth off through the app's controllers.
     * Where the system refuses (newer Android versions), the settings are left as they are.
     */
    public static void applyPowerSaveSettings(Context context) {
        try {
            new WifiController(context).setWifi(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try, so Bluetooth is still attempted when the Wi-Fi step throws.
        try {
            new BluetoothController(context).setState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
