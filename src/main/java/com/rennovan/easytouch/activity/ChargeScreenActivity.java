/*
 * Shows a charging screen with the time, date, battery level, temperature and voltage, plus three
 * stage labels whose shimmer follows the charge level. onCreate builds the views and creates the
 * receiver in initViews, then sets up swipe-to-dismiss and the shimmers. Only after that does it
 * register the receiver for battery and time broadcasts. Because the battery broadcast is sticky,
 * registering delivers the current state right away, so the views and shimmer fields must already
 * be set. The receiver is unregistered in onDestroy.
 */
package com.rennovan.easytouch.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.view.textview.TvRobotoLight;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NewApi")
public class ChargeScreenActivity extends FragmentActivity implements View.OnClickListener {

    private TvRobotoLight dateText;
    private TextView timeText;
    private TextView batteryText;
    private TextView tempText;
    private TextView voltText;
    private SharedPreferences prefs;
    BatteryReceiver batteryReceiver;
    private ShimmerFrameLayout shimmer1;
    private ShimmerFrameLayout shimmer2;
    private ShimmerFrameLayout shimmer3;
    private TextView state1;
    private TextView state2;
    private TextView state3;
    int plugState = 0;

    /**
     * Lets the user swipe the screen away to close it.
     */
    private void setupSwipeDismiss() {
        // The cast requires the container's parent to be a CoordinatorLayout. The behaviour lets
        // the user drag the container only from start to end, and a completed swipe calls
        // SwipeDismissListener.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) findViewById(R.id.fragment_lockscreen_container).getLayoutParams();
        SwipeDismissBehavior<View> swipeDismissBehavior = new SwipeDismissBehavior<>();
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
        swipeDismissBehavior.setSensitivity(2f);
        swipeDismissBehavior.setListener(new SwipeDismissListener());
        params.setBehavior(swipeDismissBehavior);

    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        dateText = findViewById(R.id.fragment_lockscreen_tvDate);
        timeText = findViewById(R.id.fragment_lockscreen_tvTime);
        batteryText = findViewById(R.id.fragment_lockscreen_tvBattery);
        tempText = findViewById(R.id.tvTemp);
        voltText = findViewById(R.id.tvVol);
        // The settings container opens the settings screen and the up button closes this one;
        // onClick handles both.
        findViewById(R.id.fragment_lockscreen_bt_setting_container).setOnClickListener(this);
        findViewById(R.id.setting_bt_up).setOnClickListener(this);
        // The receiver is created here but registered later, at the end of onCreate.
        createReceiver();
        LinearLayout adContainer = findViewById(R.id.native_ads_container);
        // The listener removes itself on its first call, so it runs only once, after the first
        // layout pass.
        batteryText.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener());
        // Fills in the time and date at once rather than waiting for the first minute tick.
        updateClock();
    }

    /**
     * Highlights the charging stage that matches the battery level and status.
     */
    private void updateBattery(int batteryLevel, int status) {
        // While charging, the level is split at 80 and 95: below 80, 80–94, and 95 and up each get
        // their own startShimmer()/stopShimmer() pattern. The 95+ branch returns early, so shimmer3 is not given the
        // stopShimmer() at the end.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            setStateAlpha(true);
            if (batteryLevel >= 80) {
                if (batteryLevel >= 95) {
                    shimmer1.stopShimmer();
                    shimmer2.stopShimmer();
                    shimmer3.startShimmer();
                    return;
                } else {
                    shimmer1.stopShimmer();
                    shimmer2.startShimmer();
                }
            } else {
                shimmer1.startShimmer();
                shimmer2.stopShimmer();
            }
        } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
            // A full battery shows all labels at full opacity with no stage shimmering.
            setStateAlpha(true);
            shimmer1.stopShimmer();
            shimmer2.stopShimmer();
        } else {
            // Any other status, such as discharging or unknown, dims the labels and stops every
            // stage shimmer.
            setStateAlpha(false);
            shimmer1.stopShimmer();
            shimmer2.stopShimmer();
        }
        shimmer3.stopShimmer();
    }

    /**
     * Starts the main shimmer and looks up the per-stage shimmers and labels.
     */
    private void initShimmers() {
        // The outer shimmer starts here and is not touched again. Only updateBattery drives the
        // three stage shimmers.
        ShimmerFrameLayout container = findViewById(R.id.shimmer_view_container);
        container.startShimmer();
        shimmer1 = findViewById(R.id.shimmer_view_container_1);
        shimmer2 = findViewById(R.id.shimmer_view_container_2);
        shimmer3 = findViewById(R.id.shimmer_view_container_3);
        state1 = findViewById(R.id.tv_state_1);
        state2 = findViewById(R.id.tv_state_2);
        state3 = findViewById(R.id.tv_state_3);
    }

    /**
     * Full opacity while charging or full, and 0.7 otherwise.
     */
    private void setStateAlpha(boolean enable) {
        float alpha;
        if (enable) {
            alpha = 1f;
        } else {
            alpha = 0.7f;
        }
        state1.setAlpha(alpha);
        state2.setAlpha(alpha);
        state3.setAlpha(alpha);
    }

    public void createReceiver() {
        batteryReceiver = new BatteryReceiver();
    }

    public void updateClock() {
        final Calendar calendar = Calendar.getInstance();
        final Date date = calendar.getTime();
        // The date shows the abbreviated weekday, the day number and the full month name in the
        // default locale. The time uses a 24-hour HH:mm pattern.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMMM");
        timeText.setText(DateFormat.format("HH:mm", calendar.getTime()).toString());
        dateText.setText(dateFormat.format(date).toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_lockscreen_bt_setting_container:
                Intent intent = new Intent(this, ChargeScreenSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_bt_up:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // setNavigationBarColor exists only from Lollipop on, so older levels keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_charge);
        initViews();
        setupSwipeDismiss();
        initShimmers();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering, such as the receiver not being registered, is
            // ignored so that destruction goes on.
            unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the screen when the view is swiped away.
     */
    class SwipeDismissListener implements SwipeDismissBehavior.OnDismissListener {

        public void onDragStateChanged(int state) {


        }

        /**
         * A completed swipe closes the screen.
         */
        public void onDismiss(View view) {
            finish();
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The raw level is shown with a percent sign. A missing extra shows 0%.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                batteryText.setText(level + "%");
                // Voltage arrives in millivolts and temperature in tenths of a degree Celsius. So
                // 4213 becomes 4.21V, and 357 becomes 35°C because integer division drops the
                // fraction. A missing voltage reads as 5000 and shows as 5.00V.
                float volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 5000) / 1000.0f;
                tempText.setText((intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10) + "\u00b0C");
                voltText.setText(String.format("%.2fV", volt));
                // A missing status reads as 0, which matches neither charging nor full, so the
                // labels dim.
                updateBattery(level, intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
            } else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                // The time tick arrives once a minute, so the clock is redrawn at most a minute
                // late.
                updateClock();
            }
        }
    }

    class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public void onGlobalLayout() {
            batteryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Reads the battery text's position on screen and the display metrics, which are valid
            // only once layout has placed the view.
            int[] location = new int[2];
            ChargeScreenActivity.this.batteryText.getLocationOnScreen(location);
            int locationLeft = location[0];
            int locationTop = location[1];
            DisplayMetrics metrics = new DisplayMetrics();
            ChargeScreenActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
    }
}
