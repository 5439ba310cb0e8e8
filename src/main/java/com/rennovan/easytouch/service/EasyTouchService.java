package com.rennovan.easytouch.service;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.rennovan.easytouch.EasyTouchApplication;
import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.AllAppActivity;
import com.rennovan.easytouch.activity.PhoneBoostActivity;
import com.rennovan.easytouch.activity.RequestPermissionActivity;
import com.rennovan.easytouch.activity.ShowIconActivity;
import com.rennovan.easytouch.config.ActionCatalog;
import com.rennovan.easytouch.config.ControlCenterConstants;
import com.rennovan.easytouch.datamodel.ParcelableItem;
import com.rennovan.easytouch.datamodel.ToolItem;
import com.rennovan.easytouch.device.QuickSettingsManager;
import com.rennovan.easytouch.device.ScreenLocker;
import com.rennovan.easytouch.util.DeviceUtils;
import com.rennovan.easytouch.util.SystemInfo;
import com.rennovan.easytouch.util.ToastUtils;
import com.rennovan.easytouch.view.floating.FloatingView;

/**
 * Shows the floating button and runs every panel and gesture action. The app starts it with
 * startService and the start or stop action; the same service is also the app's accessibility
 * service, which alone may run Back, Recents, Notifications and the power menu.
 */
public class EasyTouchService extends AccessibilityService {

    public static final String floatingTag = "floatingTag";

    private static final String startAction = "com.truiton.foregroundservice.action.startforeground";
    private static final String stopAction = "com.truiton.foregroundservice.action.stopforeground";
    private static final String channelId = "easytouch_service";
    private static final int notificationId = 1;

    private EasyTouchApplication app;
    private WindowManager windowManager;
    private QuickSettingsManager quickSettings;
    private FloatingView floatingView;
    private PopupMenuDialog popup;
    private PlugInControlReceiver plugInReceiver;

    /**
     * True while the user has this service enabled in the accessibility settings.
     */
    private boolean accessibilityConnected;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (EasyTouchApplication) getApplication();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        quickSettings = new QuickSettingsManager(this);
        // From Android 8 a manifest receiver gets no power broadcasts: the running service takes them.
        plugInReceiver = new PlugInControlReceiver();
        IntentFilter plugInFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        plugInFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(plugInReceiver, plugInFilter);
    }

    /**
     * Any intent but the stop action starts or refreshes the button; a null intent is a restart by
     * the system after the process was killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && stopAction.equals(intent.getAction())) {
            removeButton();
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent != null && intent.hasExtra("add_app_key")) {
            // AllAppActivity puts the package name in the description.
            ParcelableItem item = intent.getParcelableExtra("add_app_key");
            app.setFavorApp(intent.getIntExtra("pos", 0), item.getTitle(), item.getDescription());
        }
        startForeground(notificationId, buildNotification());
        showButton();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(plugInReceiver);
        removeButton();
        super.onDestroy();
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        accessibilityConnected = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        accessibilityConnected = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Tapping the notification shows the button again after Hide Button.
     */
    private Notification buildNotification() {
        if (SystemInfo.isOreoOrNewer()) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.service_channel_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (SystemInfo.isMarshmallowOrNewer() ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent showIcon = PendingIntent.getActivity(this, 0, new Intent(this, ShowIconActivity.class), flags);
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(app.getThemeList().get(app.getThemeIndex()))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_notification_text))
                .setContentIntent(showIcon)
                .setOngoing(true)
                .build();
    }

    /**
     * Adds the button once; later calls apply the current theme, size and alpha to the same
     * button. Size progress 0..100 maps to 40..80 dp and alpha progress to 0.2..1, so the button
     * never vanishes; unset values take DisplaySettingActivity's defaults, 50 and 35.
     */
    private void showButton() {
        int sizeProgress = app.getDisplaySize() == -1 ? 50 : app.getDisplaySize();
        int alphaProgress = app.getDisplayAlpha() == -1 ? 35 : app.getDisplayAlpha();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int size = (int) ((40 + sizeProgress * 40 / 100f) * metrics.density);
        if (floatingView == null) {
            floatingView = new FloatingView(this);
            floatingView.setOnClickListener(quickSettings.getDoubleTap());
            floatingView.setOnLongClickListener(quickSettings.getDoubleTap());
            int type = SystemInfo.isOreoOrNewer() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = metrics.widthPixels - size;
            params.y = metrics.heightPixels / 2;
            windowManager.addView(floatingView, params);
        } else {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            params.width = size;
            params.height = size;
            windowManager.updateViewLayout(floatingView, params);
        }
        floatingView.setImageResource(app.getThemeList().get(app.getThemeIndex()));
        floatingView.setAlpha((20 + alphaProgress * 80 / 100f) / 100f);
        floatingView.setVisibility(View.VISIBLE);
        refreshToggles();
    }

    private void removeButton() {
        closePanel();
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    private void hideButton() {
        if (floatingView != null)
            floatingView.setVisibility(View.GONE);
    }

    /**
     * Reads every toggle from the device, so the panel opens with true states.
     */
    private void refreshToggles() {
        quickSettings.setWifi(true);
        quickSettings.setBluetooth(true);
        quickSettings.setLocation(true);
        quickSettings.setAirplaneMode(true);
        quickSettings.setAutoRotate(true);
        quickSettings.updateSoundMode();
        quickSettings.setFlashlight(true);
    }

    /**
     * The animation step for ViewAnimations: the stored speed 1..3, or 2 while unset.
     */
    public int getAnimationSpeed() {
        int speed = app.getAnimSpeed();
        return speed == -1 ? 2 : speed;
    }

    /**
     * The screen zone of the button, matching ViewAnimations' pivots: 1 right upper, 2 right lower,
     * 3 bottom middle, 4 left lower, 5 left upper.
     */
    private int getZone() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int x = params.x + params.width / 2;
        int y = params.y + params.height / 2;
        if (y > metrics.heightPixels * 3 / 4 && x > metrics.widthPixels / 3 && x < metrics.widthPixels * 2 / 3)
            return 3;
        if (x >= metrics.widthPixels / 2)
            return y < metrics.heightPixels / 2 ? 1 : 2;
        return y < metrics.heightPixels / 2 ? 5 : 4;
    }

    private void openPanel() {
        closePanel();
        refreshToggles();
        popup = new PopupMenuDialog(this, app.getMainActions(), app.getSettingActions(), app.getFavorActions());
        int zone = getZone();
        popup.setMainZone(zone);
        popup.setSettingZone(zone);
        popup.setFavorZone(zone);
        popup.getBackgroundView().setBackgroundColor(app.getBackgroundColor());
        popup.switchPage(1, true, zone);
        popup.show();
    }

    private void closePanel() {
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    private void switchPage(int page) {
        if (popup != null)
            popup.switchPage(page, false, getZone());
    }

    /**
     * Runs the action stored for a gesture of the floating button.
     */
    public void runGesture(View view, String gestureKey) {
        ToolItem item = ActionCatalog.getActionMap().get(app.getGestureAction(gestureKey));
        if (item != null)
            handleItemClick(view, item, 0);
    }

    /**
     * Refreshes the panel pages after a toggle's state changed.
     */
    public void refreshPanel(ToolItem item) {
        if (popup != null) {
            popup.refreshMainAndSettingPages();
            popup.refreshFavorPage();
        }
    }

    private void startNewTask(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.showToast(this, "This device is not supported!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Global actions need the enabled accessibility service; until then the accessibility
     * settings open so the user can enable it.
     */
    private void runGlobalAction(int action) {
        closePanel();
        if (accessibilityConnected)
            performGlobalAction(action);
        else
            startNewTask(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    private void openAppPicker(int pos) {
        closePanel();
        Intent intent = new Intent(this, AllAppActivity.class);
        intent.putExtra("pos", pos);
        startNewTask(intent);
    }

    /**
     * Runs a panel or gesture item by id; index is its slot on the page. A favourite app has id 0;
     * an empty ("None") slot is null and does nothing.
     */
    public void handleItemClick(View view, ToolItem item, int index) {
        if (item == null)
            return;
        switch (item.getId()) {
            case 0:
                closePanel();
                quickSettings.getAppLauncher().launchApp(item.getPackageName());
                break;
            case 1000:
                closePanel();
                startNewTask(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                break;
            case 1001:
                switchPage(2);
                break;
            case 1003:
                switchPage(3);
                break;
            case 1011:
            case 1014:
                switchPage(1);
                break;
            case 1002:
                closePanel();
                new ScreenLocker(this).lockScreen();
                break;
            case 1004:
                // Apps cannot switch location: its settings open.
                closePanel();
                quickSettings.getLocation().openSettings();
                quickSettings.setLocation(true);
                break;
            case 1005:
                // From Android 10 apps cannot switch Wi-Fi: its settings open.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    quickSettings.getWifi().setWifi((item.getState() + 1) % 2);
                    quickSettings.setWifi(false);
                } else {
                    closePanel();
                    quickSettings.getWifi().openWifiSettings();
                    quickSettings.setWifi(true);
                }
                break;
            case 1006:
                closePanel();
                quickSettings.getAirplaneMode().openSettings();
                quickSettings.setAirplaneMode(true);
                break;
            case 1007:
                quickSettings.getBluetooth().setState((item.getState() + 1) % 2);
                quickSettings.setBluetooth(false);
                break;
            case 1008:
                if (DeviceUtils.canWriteSettings(this)) {
                    quickSettings.getRotationSetting().setRotation((item.getState() + 1) % 2);
                    quickSettings.setAutoRotate(false);
                } else {
                    closePanel();
                    DeviceUtils.openWriteSettings(this);
                }
                break;
            case 1010:
                quickSettings.getFlashlight().setEnabled(item.getState() != 1);
                quickSettings.setFlashlight(false);
                break;
            case 1012:
                try {
                    quickSettings.getVolume().toggleRingerMode();
                } catch (SecurityException e) {
                    // Silent mode needs Do Not Disturb access from Android 7.
                    closePanel();
                    startNewTask(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                }
                quickSettings.updateSoundMode();
                break;
            case 1017:
                if (DeviceUtils.canWriteSettings(this)) {
                    ActionCatalog.brightnessAction.setState(quickSettings.getBrightness().cycleBrightness());
                    refreshPanel(ActionCatalog.brightnessAction);
                } else {
                    closePanel();
                    DeviceUtils.openWriteSettings(this);
                }
                break;
            case 1009:
                closePanel();
                startNewTask(new Intent(this, PhoneBoostActivity.class).putExtra(floatingTag, true));
                break;
            case 1020:
                closePanel();
                startNewTask(new Intent(this, AllAppActivity.class).putExtra("lauch_app", true));
                break;
            case 1013:
                openAppPicker(index);
                break;
            case 1015:
                quickSettings.getVolume().increaseVolume();
                break;
            case 1016:
                quickSettings.getVolume().decreaseVolume();
                break;
            case 1024:
                closePanel();
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case 1025:
                closePanel();
                quickSettings.getDataUsage().openSettings();
                break;
            case 1026:
                openPanel();
                break;
            case 1027:
                closePanel();
                hideButton();
                break;
            case 1028:
                closePanel();
                startNewTask(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
                break;
            case 1030:
                closePanel();
                if (DeviceUtils.isPackageInstalled(this, ControlCenterConstants.packageName)) {
                    Intent controlCenter = new Intent(ControlCenterConstants.showAction);
                    controlCenter.setClassName(ControlCenterConstants.packageName, ControlCenterConstants.serviceClassName);
                    startService(controlCenter);
                } else {
                    ToastUtils.showToast(this, "Control Center is not installed", Toast.LENGTH_SHORT);
                }
                break;
            case 1021:
                // The button hides for the permission request and the capture; ShowIconActivity
                // brings it back.
                closePanel();
                hideButton();
                startNewTask(new Intent(this, RequestPermissionActivity.class).putExtra("permission_extra", Manifest.permission.WRITE_EXTERNAL_STORAGE));
                break;
            case 1022:
                runGlobalAction(GLOBAL_ACTION_BACK);
                break;
            case 1019:
                runGlobalAction(GLOBAL_ACTION_RECENTS);
                break;
            case 1018:
                runGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 1023:
                runGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                break;
            default:
                // 1029 None
                break;
        }
    }

    /**
     * A long press on a toggle opens its settings screen; on a favourite slot it picks another app
     * for that slot.
     */
    public void handleItemLongPress(View view, ToolItem item, int index) {
        if (item == null)
            return;
        switch (item.getId()) {
            case 0:
            case 1013:
                openAppPicker(index);
                return;
            case 1004:
                quickSettings.getLocation().openSettings();
                break;
            case 1005:
                quickSettings.getWifi().openWifiSettings();
                break;
            case 1006:
                quickSettings.getAirplaneMode().openSettings();
                break;
            case 1007:
                quickSettings.getBluetooth().openSettings();
                break;
            case 1008:
            case 1017:
                quickSettings.getBrightness().openSettings();
                break;
            case 1012:
                startNewTask(new Intent(Settings.ACTION_SOUND_SETTINGS));
                break;
            case 1025:
                quickSettings.openDataUsageSettings();
                break;
            default:
                return;
        }
        closePanel();
    }
}
