/*
 * Scans running non-system apps on a worker thread, lists them with their memory use, and kills
 * the checked ones when the user taps clean. onCreate either forwards straight to
 * PhoneBoostDoneActivity when lastBoostTime is under 30 seconds old, or starts a BoostTask whose
 * doInBackground calls scanProcesses. Each item found raises freedBytes, and the new total is
 * published back to the UI thread through onProgressUpdate, which redraws the header.
 * onPostExecute sorts the items by name, attaches the adapter, and shows either the list or the
 * used-RAM percentage when nothing was found. The clean button passes the shown total and the
 * floating flag on to PhoneBoostDoneActivity.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.ads.PhoneBoostAdapter;
import com.rennovan.easytouch.datamodel.ConfigItem;
import com.rennovan.easytouch.prefs.PrefsHelper;
import com.rennovan.easytouch.service.EasyTouchService;
import com.rennovan.easytouch.util.SystemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PhoneBoostActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by the scan, the adapter and the clean loop. It is created fresh in onCreate and
     * filled only from the worker thread until onPostExecute runs.
     */
    private ArrayList<ConfigItem> items;
    /**
     * Package names already passed to killBackgroundProcesses in the current clean pass, so each
     * package is killed once even when several items name it.
     */
    private ArrayList<String> killedProcesses = new ArrayList<>();
    /**
     * Process names already listed by the service-based scan, so a process hosting several running
     * services yields one item and its memory is counted once.
     */
    private ArrayList<String> seenProcesses = new ArrayList<>();
    /**
     * These static fonts are reloaded on every onCreate, and applyTypefaces reads them right
     * after.
     */
    public static Typeface regularTypeface;
    public static Typeface condensedTypeface;
    public static Typeface mediumTypeface;

    private TextView typeText;
    private TextView descText;
    private ImageView upImage;

    private LinearLayout scanLayout;
    private TextView loadingText;
    private LinearLayout goodDeviceLayout;

    private TextView totalSizeText;
    private TextView usedRamText;
    private Button stopButton;
    private BoostTask boostTask;
    ListView appList;
    private PhoneBoostAdapter adapter;
    private PrefsHelper settings;
    private Button doneButton;
    private Button cleanButton;
    private boolean boostFlag;

    /**
     * Wall-clock milliseconds of the last clean tap, kept in a static field so every instance sees
     * it. A value of 0 means no boost has been recorded, and the 30-second check then fails.
     */
    public static long lastBoostTime = 0;
    private String className = PhoneBoostActivity.class.getName();
    /**
     * Running total of the sizes of enabled items. scanProcesses writes it on the worker thread,
     * and setFreedBytes replaces it on the UI thread.
     */
    private long freedBytes = 0;
    /**
     * Raw string read from preferences in onCreate. A package starts unchecked when its name
     * appears anywhere inside this string.
     */
    private String whitelist = "";

    public static boolean isRecentlyBoosted() {
        final long curTime = System.currentTimeMillis();
        Log.d("TEST", "Cur: " + curTime + " Last: " + lastBoostTime);
        // The window needs a non-zero stamp and a non-negative gap, so a clock moved backwards
        // does not count. Example: last=100000 and cur=125000 give 25000 ≤ 30000, which is true;
        // cur=131000 gives 31000, which is false.
        if (lastBoostTime != 0) {
            if (curTime - lastBoostTime <= 30 * 1000 && curTime - lastBoostTime >= 0) {
                /*if boosted within the last 30 seconds */
                return true;
            }
        }
        return false;
    }

    /**
     * Fills this screen's items list with one entry per running non-system app other than this one,
     * sized in bytes, and adds each checked size to freedBytes. It runs on the BoostTask worker thread.
     */
    private void scanProcesses(Context ctx, BoostTask task) {
        PackageInfo packageInfo = null;
        // Up to and including API 21 the running app process list is read. Newer releases take the
        // running services list instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
            PackageManager pm = ctx.getPackageManager();

            // process names by pid
            Map<Integer, String> pidMap = new TreeMap<>();
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if (task.isCancelled()) {
                    // a cancelled scan drops what it has found
                    items.clear();
                    killedProcesses.clear();
                    seenProcesses.clear();
                    return;
                }
                // Only the first package of each process is looked up, and processes with an empty
                // package list are skipped.
                if (procInfo.pkgList.length != 0) {
                    try {
                        // A package the manager cannot resolve skips that process, and items is
                        // left as it was.
                        packageInfo = pm.getPackageInfo(procInfo.pkgList[0], PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException nfe) {
                        nfe.printStackTrace();
                        continue;
                    }

                    // This app's own package is never listed or killed.
                    if ((!packageInfo.packageName.equals(ctx.getPackageName()))) {
                        //if system app
                        boolean isSystem = SystemInfo.isSystemApp(packageInfo);
                        if (!isSystem) {

                            //create config items
                            ApplicationInfo appInfo = null;
                            try {
                                appInfo = pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                            } catch (PackageManager.NameNotFoundException ex) {
                                ex.printStackTrace();
                            }
                            // The name is stored just before the query, so the name check below
                            // reads back the entry for this same pid.
                            pidMap.put(procInfo.pid, procInfo.processName);
                            int pids[] = new int[1];
                            pids[0] = procInfo.pid;
                            // Memory is queried one pid at a time. getTotalPss is in kilobytes, so
                            // multiplying by 1024 gives bytes: 20480 KB becomes 20971520 bytes.
                            android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
                            for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                                try {
                                    if (procInfo.processName.equals(pidMap.get(pids[0]))) {

                                        ConfigItem item = new ConfigItem(pm.getApplicationLabel(appInfo).toString(),
                                                pm.getApplicationIcon(packageInfo.packageName), pidMemoryInfo.getTotalPss() * 1024, true, packageInfo.packageName);
                                        // Whitelisted apps are still listed but start unchecked,
                                        // so they add nothing to freedBytes.
                                        if (whitelist != null && whitelist.contains(packageInfo.packageName)) {
                                            item.setEnabled(false);
                                        }
                                        items.add(item);
                                        // Only checked items raise the total, and each new sum is
                                        // posted so the header counts up during the scan. For
                                        // example, enabled items of 10 MB and then 5 MB report 10
                                        // MB, then 15 MB.
                                        task.reportProgress(freedBytes += item.isEnabled() ? item.getTime() : 0);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Cleared at the start so a rescan in this instance does not treat earlier process
            // names as already seen.
            seenProcesses.clear();
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
            PackageManager pm = ctx.getPackageManager();
            Map<Integer, String> pidMap = new TreeMap<>();
            // Integer.MAX_VALUE asks for every running service with no cap on the count.
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo serviceInfo : services) {
                if (task.isCancelled()) {
                    // a cancelled scan drops what it has found
                    items.clear();
                    killedProcesses.clear();
                    seenProcesses.clear();
                    return;
                }

                try {
                    packageInfo = pm.getPackageInfo(serviceInfo.service.getPackageName(), PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException nfe) {
                    nfe.printStackTrace();
                    continue;
                }

                if ((!packageInfo.packageName.equals(ctx.getPackageName()))) {
                    //if system app
                    boolean isSystem = SystemInfo.isSystemApp(packageInfo);
                    if (!isSystem) {

                        //create config items
                        ApplicationInfo appInfo = null;
                        try {
                            appInfo = pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                        } catch (PackageManager.NameNotFoundException ex) {
                            ex.printStackTrace();
                        }

                        try {
                            pidMap.put(serviceInfo.pid, serviceInfo.process);
                            int pids[] = new int[1];
                            pids[0] = serviceInfo.pid;
                            android.os.Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
                            for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                                // In this branch, processes that report zero PSS are left out of
                                // the list.
                                if (serviceInfo.process.equals(pidMap.get(pids[0])) && pidMemoryInfo.getTotalPss() > 0) {

                                    ConfigItem item = new ConfigItem(pm.getApplicationLabel(appInfo).toString(),
                                            pm.getApplicationIcon(packageInfo.packageName), pidMemoryInfo.getTotalPss() * 1024, true, packageInfo.packageName);
                                    if (whitelist != null && whitelist.contains(packageInfo.packageName)) {
                                        item.setEnabled(false);
                                    }
                                    // Only the first service seen for a process adds an item.
                                    // Later services of the same process are matched but dropped.
                                    if (!seenProcesses.contains(serviceInfo.process)) {
                                        seenProcesses.add(serviceInfo.process);
                                        items.add(item);
                                        task.reportProgress(freedBytes += item.isEnabled() ? item.getTime() : 0);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    public void killProcess(String packageName) {
        // The package is recorded before the kill, so repeated calls for one package in the same
        // pass do nothing.
        if (!killedProcesses.contains(packageName)) {
            killedProcesses.add(packageName);
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(packageName);
            Log.e("KILL", packageName);
        }
    }

    @Override
    public void finish() {
        // boostTask is null when onCreate took the recent-boost path, and the exception from that
        // case is swallowed here. Otherwise cancel(true) interrupts the worker, and the scan loops
        // see isCancelled and clear their lists.
        try {
            boostTask.cancel(true);
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // finish cancels the scan before the default back handling closes the screen.
        finish();
        super.onBackPressed();
    }


    /**
     * Kills the selected background processes, or closes the screen
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_button_done:
            case R.id.activity_main_button_stop:
            // Stop, done and the up image all end the screen, and finish stops any scan still
            // running.
            case R.id.activity_phone_boost_bt_up:
                //cancel the task
                finish();
                break;
            case R.id.activity_main_button_clean:
                // Cleared first so packages killed by an earlier tap can be killed again.
                killedProcesses.clear();
                // The stamp is set before killing, so reopening this screen within 30 seconds
                // skips the scan.
                lastBoostTime = System.currentTimeMillis();
                //iterate through the selected items and kill background processes.
                for (ConfigItem item : items) {
                    if (!item.isEnabled()) continue;
                    //do actual killing
                    if (item.isEnabled()) {
                        // getSummary supplies the name passed to killBackgroundProcesses, and
                        // unchecked items never reach this call.
                        killProcess(item.getSummary());
                    }
                }
                Intent intent = new Intent(this, PhoneBoostDoneActivity.class);
                // The header text, as currently shown, is passed on as the freed size for the done
                // screen to display.
                intent.putExtra("size", totalSizeText.getText());
                // The floating flag is forwarded unchanged from this screen's own intent.
                intent.putExtra(EasyTouchService.floatingTag, boostFlag);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_boost);

        condensedTypeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        applyTypefaces();
        // Read from the launching intent, with false as the default when the extra is absent.
        boostFlag = getIntent().getBooleanExtra(EasyTouchService.floatingTag, false);
        settings = PrefsHelper.getInstance(this);
        // The whitelist is read once before the scan starts, so changes made during a scan are not
        // seen by it.
        whitelist = settings.getString(PrefsHelper.whitelistKey, "");
        goodDeviceLayout = findViewById(R.id.ll_device_in_good);
        scanLayout = findViewById(R.id.ll_device_in_scan);
        totalSizeText = findViewById(R.id.phone_boost_total_size);
        usedRamText = findViewById(R.id.phone_boost_used_ram);
        typeText = findViewById(R.id.phone_boost_type);
        descText = findViewById(R.id.phone_boost_des);
        upImage = findViewById(R.id.activity_phone_boost_bt_up);
        upImage.setOnClickListener(this);
        stopButton = findViewById(R.id.activity_main_button_stop);
        stopButton.setOnClickListener(this);
        cleanButton = findViewById(R.id.activity_main_button_clean);
        cleanButton.setOnClickListener(this);
        doneButton = findViewById(R.id.activity_main_button_done);
        doneButton.setOnClickListener(this);

        // A new list on each create. The adapter and the scan share this same instance, and it is
        // always empty here, so the scan layout shows. The list view gets the adapter once the scan
        // is done, so it never sees the list change off the UI thread.
        items = new ArrayList<>();
        // freedBytes is 0 on a fresh instance, so the header starts at zero and grows with each
        // progress update.
        totalSizeText.setText(SystemInfo.formatSizeValue(freedBytes));
        adapter = new PhoneBoostAdapter(this, items);
        if (items.size() < 1) {
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            scanLayout.setVisibility(View.GONE);
        }
        loadingText = findViewById(R.id.loading_phone_boost);

        usedRamText.setText(SystemInfo.getMemoryUsageText(this));

        appList = findViewById(R.id.phoneboost_listview);
        // On a recent boost, the done screen opens with no_boost set and this screen closes
        // without scanning, so boostTask stays null.
        if (isRecentlyBoosted()) {
            /*if boosted within the last 30 seconds */
            totalSizeText.setText(SystemInfo.getMemoryUsagePercent(this) + "");
            typeText.setText("%");
            descText.setText(getString(R.string.used));
            scanLayout.setVisibility(View.GONE);
            goodDeviceLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);

            Intent doneIntent = new Intent(this, PhoneBoostDoneActivity.class);
            doneIntent.putExtra("no_boost", true);
            startActivity(doneIntent);
            finish();
        } else {
            scanLayout.setVisibility(View.VISIBLE);
            goodDeviceLayout.setVisibility(View.GONE);
            // A new task is built on each create, because an AsyncTask instance can be executed
            // only once.
            boostTask = new BoostTask();
            boostTask.execute();
        }
    }

    public long getFreedBytes() {
        return freedBytes;
    }

    /**
     * This touches a view, so it must run on the UI thread. It is called only from
     * onProgressUpdate and onPostExecute.
     */
    public void setFreedBytes(long freedBytes) {
        this.freedBytes = freedBytes;
        totalSizeText.setText(SystemInfo.formatSizeValue(this.freedBytes));
    }

    private class BoostTask extends AsyncTask<Void, Long, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            //scan for processes in the background
            scanProcesses(PhoneBoostActivity.this, this);
            return null;
        }

        /**
         * publishProgress is protected, so this wrapper lets scanProcesses post totals from the
         * outer class.
         */
        public void reportProgress(long bytes) {
            publishProgress(bytes);
        }

        @Override
        protected void onPostExecute(Void result) {
            //sort and update the interface
            Collections.sort(items, new ItemNameComparator());
            appList.setAdapter(adapter);

            scanLayout.setVisibility(View.GONE);
            // With nothing to boost, the header switches to the used-RAM percentage with a % unit,
            // the same as the recent-boost view.
            if (items.size() < 1) {
                {
                    /*nothing to boost */
                    totalSizeText.setText(SystemInfo.getMemoryUsagePercent(PhoneBoostActivity.this) + "");
                    typeText.setText("%");
                    descText.setText(getString(R.string.used));
                    scanLayout.setVisibility(View.GONE);
                    goodDeviceLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Sets the final total again in case the last progress update has not been applied
                // yet.
                setFreedBytes(freedBytes);
                appList.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                goodDeviceLayout.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            setFreedBytes(values[0]);
            super.onProgressUpdate(values);
        }

        class ItemNameComparator implements Comparator<ConfigItem> {
            public int compare(ConfigItem item1, ConfigItem item2) {
                // Plain String.compareTo, so the order is case-sensitive: "Zebra" sorts before
                // "apple".
                return (item1.getName().compareTo(item2.getName()));
            }
        }

    }

    /**
     * Must run after setContentView and after the static typefaces are loaded, or findViewById and
     * setTypeface get nothing to work with.
     */
    public void applyTypefaces() {
        TextView textView = findViewById(R.id.activity_phone_boost_tv_title);
        textView.setTypeface(mediumTypeface);

        textView = findViewById(R.id.phone_boost_total_size);
        textView.setTypeface(condensedTypeface);

        textView = findViewById(R.id.phone_boost_type);
        textView.setTypeface(regularTypeface);

        textView = findViewById(R.id.phone_boost_des);
        textView.setTypeface(regularTypeface);

        textView = findViewById(R.id.phone_boost_device_in_good);
        textView.setTypeface(regularTypeface);

        textView = findViewById(R.id.loading_phone_boost);
        textView.setTypeface(regularTypeface);

        textView = findViewById(R.id.phone_boost_used_ram);
        textView.setTypeface(regularTypeface);

        Button button = findViewById(R.id.activity_main_button_clean);
        button.setTypeface(mediumTypeface);

        button = findViewById(R.id.activity_main_button_stop);
        button.setTypeface(mediumTypeface);
        button = findViewById(R.id.activity_main_button_done);
        button.setTypeface(mediumTypeface);

    }

}
