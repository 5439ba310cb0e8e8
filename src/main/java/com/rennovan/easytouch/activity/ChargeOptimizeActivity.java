/*
 * Runs a one-shot cleanup screen that stops background processes of user-installed apps while
 * animations play. onCreate reads the whitelist, starts ProcessCleanTask, and starts the rocket
 * and circle animations. The task scans running apps off the UI thread, kills each package the
 * whitelist does not name, and publishes that app's icon. Each icon is placed in one of four
 * containers in turn and animated out. When the rocket animation ends, the done views appear, and
 * after their animation the settings button is shown if two preferences allow it.
 */
package com.rennovan.easytouch.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.prefs.PrefsHelper;
import com.rennovan.easytouch.transition.ActivityTransitions;
import com.rennovan.easytouch.util.SystemInfo;
import com.rennovan.easytouch.view.RippleBackground;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

@SuppressLint({"NewApi"})
public class ChargeOptimizeActivity extends Activity implements View.OnClickListener {
	// Static, so these lists outlive the activity and are shared by every instance. Each scan in
	// collectRunningApps first clears those its path uses, so a package killed in an earlier run is
	// killed again.
	private static ArrayList<String> killedPackages = new ArrayList<String>();
    private static ArrayList<String> killedProcesses = new ArrayList<String>();
    private TextView doneText;
    private FrameLayout settingContainer;
    private FrameLayout doneIconContainer;
    private ImageView doneIcon;
    private ImageView circleView;
    private ImageView rocketView;
    private TextView resultText;
    private TextView noticeText;
    private Animation resultAnim;
    private Animation itemAnim;
    private FrameLayout.LayoutParams rocketParams;
    private PrefsHelper prefs;
    // Four rows of three gravities, one row per icon container. onProgressUpdate picks the row by
    // curIndex and the column at random, so icons land at varied edges of each container.
    private int[] gravityRow0 = {Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.BOTTOM | Gravity.LEFT};
    private int[] gravityRow1 = {Gravity.LEFT | Gravity.TOP, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL};
    private int[] gravityRow2 = {Gravity.RIGHT | Gravity.TOP, Gravity.RIGHT | Gravity.CENTER_VERTICAL,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
    private int[] gravityRow3 = {Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
            Gravity.LEFT | Gravity.CENTER_VERTICAL};
    private int[][] gravityTable = {gravityRow0, gravityRow1, gravityRow2, gravityRow3};
    private FrameLayout[] containers = new FrameLayout[4];
    // Index of the container that gets the next icon. It cycles 0, 1, 2, 3 and then back to 0.
    private int curIndex = 0;
    private ArrayList<Drawable> iconDrawables = new ArrayList<Drawable>();
    private ArrayList<String> packageNames = new ArrayList<String>();
    // Package list read from preferences and matched with String.contains. A package is spared if
    // its name appears anywhere in this text, including as part of a longer name.
    private String whitelist = "";

    // Kills a package's background processes at most once per scan. killedPackages is cleared at
    // the start of each scan and records every package passed here.
    private void killProcess(String packageName) {
        if (!killedPackages.contains(packageName)) {
            killedPackages.add(packageName);
            ((ActivityManager) this.getSystemService(ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
        }
    }

    // Starts the ripple behind the rocket and pops the circle in. Both scale axes go from 0 to 1.2
    // to 1 together over 400 ms, so the circle overshoots slightly and settles at full size.
    private void animateRocket() {
        RippleBackground rippleBackground = findViewById(R.id.charge_boost_ripple_background);
        rippleBackground.startRippleAnimation();
        AnimatorSet setScaleUpAnim = new AnimatorSet();
        setScaleUpAnim.setDuration(400);
        setScaleUpAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        List<Animator> animatorList = new ArrayList<Animator>();
        animatorList.add(ObjectAnimator.ofFloat(circleView, "ScaleX", 0f, 1.2f, 1f));
        animatorList.add(ObjectAnimator.ofFloat(circleView, "ScaleY", 0f, 1.2f, 1f));
        setScaleUpAnim.playTogether(animatorList);
        setScaleUpAnim.start();
    }

    // Runs on the task's worker thread and reaches the UI only through
    // processCleanTask.publishIcon, which lands in onProgressUpdate on the main thread. Before its
    // icon is published and it is killed, a candidate must pass three checks: it is not this app,
    // SystemInfo does not class it as a system app, and the whitelist does not contain its
    // package.
    private void collectRunningApps(Context context, ProcessCleanTask processCleanTask) {
        this.packageNames.clear();
        // Up to and including Lollipop, the scan lists running app processes. On later levels it
        // walks running services instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            this.killedPackages.clear();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            PackageManager pm = context.getPackageManager();
            Map<Integer, String> pidMap = new TreeMap<Integer, String>();
            for (ActivityManager.RunningAppProcessInfo runningAppProcess : activityManager.getRunningAppProcesses()) {
                String[] pkgList = runningAppProcess.pkgList;
                // A process with no packages is skipped. Otherwise only its first package is
                // checked and killed.
                if (pkgList.length != 0) {
                    try {
                        PackageInfo pkgInfo = pm.getPackageInfo(pkgList[0], PackageManager.GET_ACTIVITIES);
                        if (!pkgInfo.packageName.equals(context.getPackageName()) && !SystemInfo.isSystemApp(pkgInfo)) {
                            try {
                                // The result is not kept. A NameNotFoundException is only printed,
                                // and the scan goes on.
                                pm.getApplicationInfo(pkgInfo.packageName, PackageManager.GET_META_DATA);
                            } catch (PackageManager.NameNotFoundException err) {
                                err.printStackTrace();
                            }
                            pidMap.put(runningAppProcess.pid, runningAppProcess.processName);
                            // getProcessMemoryInfo is asked about this single pid, and the name
                            // check compares against the name just stored for that pid in pidMap.
                            int[] pids = new int[]{runningAppProcess.pid};
                            for (Debug.MemoryInfo memoryInfo : activityManager.getProcessMemoryInfo(pids)) {
                                if (runningAppProcess.processName.equals(pidMap.get(pids[0]))) {
                                    Drawable icon = pm.getApplicationIcon(pkgInfo.packageName);
                                    String whitelist = this.whitelist;
                                    if (whitelist != null && !whitelist.contains(pkgInfo.packageName)) {
                                        this.iconDrawables.add(icon);
                                        processCleanTask.publishIcon(icon);
                                        killProcess(pkgInfo.packageName);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure for one process, such as a package that cannot be found, is
                        // printed, and the loop moves on to the next process.
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Both lists are reset so each scan starts from nothing. killedProcesses lets several
            // services that share one process publish a single icon.
            this.killedProcesses.clear();
            this.killedPackages.clear();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            PackageManager pm = context.getPackageManager();
            Map<Integer, String> pidMap = new TreeMap<Integer, String>();
            for (ActivityManager.RunningServiceInfo runningService : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                try {
                    PackageInfo pkgInfo = pm.getPackageInfo(runningService.service.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (!pkgInfo.packageName.equals(context.getPackageName()) && !SystemInfo.isSystemApp(pkgInfo)) {
                        try {
                            pm.getApplicationInfo(pkgInfo.packageName, PackageManager.GET_META_DATA);
                        } catch (PackageManager.NameNotFoundException err) {
                            err.printStackTrace();
                        }
                        pidMap.put(runningService.pid, runningService.process);
                        int[] pids = new int[]{runningService.pid};
                        for (Debug.MemoryInfo memoryInfo : activityManager.getProcessMemoryInfo(pids)) {
                            // A service counts only if its process reports a total PSS above zero.
                            // An entry reporting 0 is skipped.
                            if (runningService.process.equals(pidMap.get(pids[0])) && memoryInfo.getTotalPss() > 0) {
                                Drawable icon = pm.getApplicationIcon(pkgInfo.packageName);
                                String whitelist = this.whitelist;
                                // A package with services in two different processes passes this
                                // check twice and publishes two icons, but killProcess still kills
                                // it only once.
                                if (whitelist != null && !whitelist.contains(pkgInfo.packageName) && !this.killedProcesses.contains(runningService.process)) {
                                    this.killedProcesses.add(runningService.process);
                                    this.iconDrawables.add(icon);
                                    processCleanTask.publishIcon(icon);
                                    killProcess(pkgInfo.packageName);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Overridden with an empty body, so the back key does nothing. The screen closes only through
    // the done icon or the done text.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The settings container opens the charge screen settings with the shared transition. The
        // done icon and the done text share one case, and both finish the activity.
        switch (v.getId()) {
            case R.id.charge_boost_setting_container:
                intent = new Intent(this, ChargeScreenSettingActivity.class);
                startActivity(intent);
                ActivityTransitions.openActivityTransition(this);
                break;
            case R.id.clean_up_done_icon_container:
            case R.id.clean_up_tv_done:
                finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_boost_done);
        settingContainer = findViewById(R.id.charge_boost_setting_container);
        settingContainer.setOnClickListener(this);
        SystemInfo.applyPowerSaveSettings(this);
        // The order here defines the container indexes that curIndex walks through, starting at 0.
        containers[0] = findViewById(R.id.charge_boost_container_1);
        containers[1] = findViewById(R.id.charge_boost_container_2);
        containers[2] = findViewById(R.id.charge_boost_container_3);
        containers[3] = findViewById(R.id.charge_boost_container_4);
        int iconSize = (int) getResources().getDimension(R.dimen.icon_size);
        // A square of icon_size on each side, centred in its parent.
        rocketParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rocketParams.height = iconSize;
        rocketParams.width = iconSize;
        rocketParams.gravity = Gravity.CENTER;
        prefs = PrefsHelper.getInstance(this);
        whitelist = prefs.getString(PrefsHelper.whitelistKey, "");
        // Started once the whitelist is read. Progress updates are posted to the main thread and run
        // only after onCreate returns, so containers are set before any icon is added.
        new ProcessCleanTask().execute();
        // The rocket animation's length drives the rest of the flow, because RocketDoneListener,
        // attached further down, runs when it ends. Attaching the listener after start still
        // works, since the end callback arrives on a later frame.
        final Animation rocketEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.rote_charge_anim);
        rocketView = findViewById(R.id.clean_up_rocket);
        rocketView.startAnimation(rocketEnterAnimation);
        rocketEnterAnimation.start();
        Animation circleEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.rote_charge_anim_out);
        circleView = findViewById(R.id.clean_done_holoCircularProgressBar);
        circleView.startAnimation(circleEnterAnimation);
        circleEnterAnimation.start();
        animateRocket();
        doneIconContainer = findViewById(R.id.clean_up_done_icon_container);
        doneText = findViewById(R.id.clean_up_tv_done);
        doneText.setOnClickListener(this);
        doneIconContainer.setOnClickListener(this);
        resultText = findViewById(R.id.clean_up_done_tv_result);
        noticeText = findViewById(R.id.clean_up_done_tv_notice);
        resultText.setVisibility(View.VISIBLE);
        // Placeholder text until RocketDoneListener replaces it with the charge_result string.
        resultText.setText("Optimizing...");
        doneIcon = findViewById(R.id.clean_done_iv_done);
        // The done icon and three texts share this one Animation instance, and its listener is
        // SettingShowListener.
        resultAnim = AnimationUtils.loadAnimation(this, R.anim.ic_done_anim);
        itemAnim = AnimationUtils.loadAnimation(this, R.anim.anim_item_boost_1);
        rocketEnterAnimation.setAnimationListener(new RocketDoneListener());
        resultAnim.setAnimationListener(new SettingShowListener());
    }

    // Switches to the finished state when the rocket animation ends. The circle gets the final
    // rocket drawable, the rocket is hidden, and the done icon, result, notice and done text
    // appear with resultAnim. This timing is independent of the scan, so it can run before
    // ProcessCleanTask finishes.
    class RocketDoneListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            circleView.setImageResource(R.drawable.rocket_12);
            rocketView.setVisibility(View.GONE);
            doneIcon.setVisibility(View.VISIBLE);
            doneIcon.startAnimation(resultAnim);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(getResources().getString(R.string.charge_result));
            resultText.startAnimation(resultAnim);
            noticeText.setVisibility(View.VISIBLE);
            noticeText.startAnimation(resultAnim);
            doneText.setVisibility(View.VISIBLE);
            doneText.startAnimation(resultAnim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    // Reveals the settings button once the result animation ends, but only when both the
    // dontRemindKey and settingKey preferences are true. A missing key counts as false.
    class SettingShowListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (prefs.getBoolean(ConfirmChargeActivity.dontRemindKey, false)
                    && prefs.getBoolean(ChargeScreenSettingActivity.settingKey, false)) {
                settingContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    // Keeps no state of its own. doInBackground hands the whole scan to collectRunningApps, which
    // calls publishIcon for each app it kills.
    private class ProcessCleanTask extends AsyncTask<Void, Drawable, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            collectRunningApps(ChargeOptimizeActivity.this, this);
            return null;
        }

        /**
         * Exposes the protected publishProgress so collectRunningApps can publish from outside the
         * task.
         */
        public void publishIcon(Drawable icon) {
            publishProgress(icon);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            int min = 0;
            int max = gravityRow0.length - 1;
            // column is drawn uniformly from 0 to 2, covering the three entries in each gravity
            // row. For example, a draw of 2 with curIndex 1 gives RIGHT | CENTER_VERTICAL.
            int column = new Random().nextInt((max - min) + 1) + min;
            Log.d("TEST", "RANDOM: " + column + " curIndex: " + curIndex);
            int iconSize = (int) getResources().getDimension(R.dimen.icon_size);
            final FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            iconParams.height = iconSize;
            iconParams.width = iconSize;
            iconParams.gravity = gravityTable[curIndex][column];
            Animation iconAnim;
            // Each container has its own exit animation, chosen by the container index before that
            // index advances.
            if (curIndex == 0) {
                iconAnim = AnimationUtils.loadAnimation(ChargeOptimizeActivity.this, R.anim.anim_item_boost_1);
            } else if (curIndex == 1) {
                iconAnim = AnimationUtils.loadAnimation(ChargeOptimizeActivity.this, R.anim.anim_item_boost_2);
            } else if (curIndex == 2) {
                iconAnim = AnimationUtils.loadAnimation(ChargeOptimizeActivity.this, R.anim.anim_item_boost_3);
            } else if (curIndex == 3) {
                iconAnim = AnimationUtils.loadAnimation(ChargeOptimizeActivity.this, R.anim.anim_item_boost_4);
            } else {
                iconAnim = AnimationUtils.loadAnimation(ChargeOptimizeActivity.this, R.anim.anim_item_boost_0);
            }
            final ImageView icon = new ImageView(ChargeOptimizeActivity.this);
            // The icon goes into the current container, then curIndex steps on and wraps after the
            // fourth container. The fifth icon therefore lands in container 0 again.
            containers[curIndex++].addView(icon, iconParams);
            if (curIndex >= containers.length) {
                curIndex = 0;
            }
            icon.setImageDrawable(values[0]);
            icon.startAnimation(iconAnim);
            iconAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The icon is hidden when its animation ends, but it stays in the container's
                    // view tree.
                    icon.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            super.onProgressUpdate(values);
        }
    }
}
