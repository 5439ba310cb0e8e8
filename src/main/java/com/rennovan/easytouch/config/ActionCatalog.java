/*
 * Builds a shared set of ToolItem actions, each with a numeric ID, label and icon, and offers them
 * as ordered lists and as an ID-to-item map. init must run first: it stores the context used for
 * icon loading and creates every item, and until then all the static action fields are null, so
 * the list and map methods would hand out nulls. The list methods gate some actions on the
 * platform version, and every call returns a new collection holding references to the same shared
 * items.
 */
package com.rennovan.easytouch.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.datamodel.ToolItem;
import com.rennovan.easytouch.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses the lint hint about HashMap keyed by Integer, which getActionMap builds.
 */
@SuppressLint("UseSparseArrays")
public class ActionCatalog
{

    /**
     * Shared action items, all assigned in init; each stays null before init runs and is replaced
     * with a new instance if init runs again.
     */
    public static ToolItem hideButtonAction;
    public static ToolItem noneAction;
    public static ToolItem addAction;
    public static ToolItem backFavorAction;

    public static ToolItem homeAction;
    public static ToolItem deviceAction;
    public static ToolItem lockAction;
    public static ToolItem favorAction;
    public static ToolItem backAction;
    public static ToolItem powerAction;
    public static ToolItem controlCenterAction;

    public static ToolItem locationAction;
    public static ToolItem wifiAction;
    public static ToolItem airplaneAction;
    public static ToolItem bluetoothAction;
    public static ToolItem cameraAction;
    public static ToolItem dataAction;
    public static ToolItem autoRotateAction;
    public static ToolItem cleanAction;
    public static ToolItem flashlightAction;
    public static ToolItem soundModeAction;
    public static ToolItem volumesAction;
    public static ToolItem volumeUpAction;
    public static ToolItem volumeDownAction;
    public static ToolItem brightnessAction;

    public static ToolItem notificationAction;
    public static ToolItem recentAction;
    public static ToolItem appsAction;


    public static ToolItem backSettingAction;


    public static ToolItem screenshotAction;


    public static ToolItem openPanelAction;



    /**
     * Context kept for getIcon; init sets it before any icon is loaded.
     */
    private static Context appContext;

    /**
     * Returns the actions in a fixed display order, starting with noneAction rather than null.
     * Screenshot and power are added only from Lollipop on, so on older releases the list is two
     * entries shorter and the positions of everything after backAction depend on the platform
     * version.
     */
    public static ArrayList<ToolItem> getDefaultActions()
    {
        ArrayList<ToolItem> actions = new ArrayList<ToolItem>();
        actions.add(ActionCatalog.noneAction);
        actions.add(ActionCatalog.openPanelAction);
        actions.add(ActionCatalog.hideButtonAction);
        actions.add(ActionCatalog.homeAction);
        actions.add(ActionCatalog.recentAction);
        actions.add(ActionCatalog.backAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            actions.add(ActionCatalog.screenshotAction);
            actions.add(ActionCatalog.powerAction);
        }
        actions.add(ActionCatalog.notificationAction);
        actions.add(ActionCatalog.lockAction);
        actions.add(ActionCatalog.cameraAction);
        actions.add(ActionCatalog.cleanAction);
        actions.add(ActionCatalog.flashlightAction);
        actions.add(ActionCatalog.appsAction);
        return actions;
    }

    /**
     * Returns a wider action list whose first entry is null rather than an action, so real actions
     * start at index 1 and callers must handle the null slot. Back and notification need Jelly
     * Bean, control center needs DeviceUtils.isKitKatOrNewer(), and screenshot and power need
     * Lollipop.
     */
    public static ArrayList<ToolItem> getExtendedActions(int type) {
        ArrayList<ToolItem> actions = new ArrayList<ToolItem>();
        actions.add(null);
        actions.add(ActionCatalog.homeAction);
        actions.add(ActionCatalog.recentAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            actions.add(ActionCatalog.backAction);
            actions.add(ActionCatalog.notificationAction);
        }
        if (DeviceUtils.isKitKatOrNewer()) {
            actions.add(ActionCatalog.controlCenterAction);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actions.add(ActionCatalog.screenshotAction);
            actions.add(ActionCatalog.powerAction);
        }
        actions.add(ActionCatalog.lockAction);
        // Only type 0 adds the device and favor actions; any other value leaves them out, moving
        // every later entry two places earlier.
        if (type == 0) {
            actions.add(ActionCatalog.deviceAction);
            actions.add(ActionCatalog.favorAction);
        }
        actions.add(ActionCatalog.locationAction);
        actions.add(ActionCatalog.wifiAction);
        actions.add(ActionCatalog.airplaneAction);
        actions.add(ActionCatalog.bluetoothAction);
        actions.add(ActionCatalog.autoRotateAction);
        actions.add(ActionCatalog.cleanAction);
        actions.add(ActionCatalog.flashlightAction);
        actions.add(ActionCatalog.dataAction);
        actions.add(ActionCatalog.soundModeAction);
        actions.add(ActionCatalog.volumeUpAction);
        actions.add(ActionCatalog.volumeDownAction);
        actions.add(ActionCatalog.brightnessAction);
        actions.add(ActionCatalog.appsAction);
        return actions;
    }

    /**
     * Maps each action ID to its item, covering every ID from 1000 to 1030 exactly once; each key
     * equals the ID passed to that item's constructor in init, so a stored ID can be turned back
     * into the shared item. An unknown ID gives null from get, and before init every value is
     * null.
     */
    public static HashMap<Integer, ToolItem> getActionMap()
    {
        HashMap<Integer, ToolItem> actionMappings = new HashMap<Integer, ToolItem>();
        actionMappings.put(1013, ActionCatalog.addAction);
        actionMappings.put(1000, ActionCatalog.homeAction);
        actionMappings.put(1001, ActionCatalog.deviceAction);
        actionMappings.put(1002, ActionCatalog.lockAction);
        actionMappings.put(1003, ActionCatalog.favorAction);
        actionMappings.put(1004, ActionCatalog.locationAction);
        actionMappings.put(1005, ActionCatalog.wifiAction);
        actionMappings.put(1006, ActionCatalog.airplaneAction);
        actionMappings.put(1007, ActionCatalog.bluetoothAction);
        actionMappings.put(1008, ActionCatalog.autoRotateAction);
        actionMappings.put(1009, ActionCatalog.cleanAction);
        actionMappings.put(1010, ActionCatalog.flashlightAction);
        actionMappings.put(1025, ActionCatalog.dataAction);
        actionMappings.put(1012, ActionCatalog.soundModeAction);
        actionMappings.put(1015, ActionCatalog.volumeUpAction);
        actionMappings.put(1016, ActionCatalog.volumeDownAction);
        actionMappings.put(1017, ActionCatalog.brightnessAction);
        actionMappings.put(1014, ActionCatalog.backFavorAction);
        actionMappings.put(1011, ActionCatalog.backSettingAction);
        actionMappings.put(1018, ActionCatalog.notificationAction);
        actionMappings.put(1019, ActionCatalog.recentAction);
        actionMappings.put(1020, ActionCatalog.appsAction);
        actionMappings.put(1021, ActionCatalog.screenshotAction);
        actionMappings.put(1022, ActionCatalog.backAction);
        actionMappings.put(1023, ActionCatalog.powerAction);
        actionMappings.put(1024, ActionCatalog.volumesAction);
        actionMappings.put(1026, ActionCatalog.openPanelAction);
        actionMappings.put(1027, ActionCatalog.hideButtonAction);
        actionMappings.put(1028, ActionCatalog.cameraAction);
        actionMappings.put(1029, ActionCatalog.noneAction);
        actionMappings.put(1030, ActionCatalog.controlCenterAction);



        return actionMappings;
    }

    /**
     * Loads a drawable through the context saved by init, so it depends on init having set
     * appContext first.
     */
    public static Drawable getIcon(int resId) {
        return ContextCompat.getDrawable(ActionCatalog.appContext, resId);
    }

    /**
     * Stores the context and creates all 31 items with IDs 1000 through 1030. The context must be
     * assigned before the constructors below because each one calls getIcon. Calling init again
     * replaces every item with a new instance, so items fetched earlier are no longer the same
     * objects as the static fields.
     */
    public static void init(final Context appContext) {
        ActionCatalog.appContext = appContext;
        ActionCatalog.homeAction = new ToolItem(1000, "Home", getIcon(R.drawable.ic_home));
        ActionCatalog.deviceAction = new ToolItem(1001, "Device", getIcon(R.drawable.ic_device));
        ActionCatalog.lockAction = new ToolItem(1002, "Lock", getIcon(R.drawable.ic_lock_screen));
        ActionCatalog.favorAction = new ToolItem(1003, "Favor", getIcon(R.drawable.ic_favorite));
        // Some items pass an extra integer (0, 1 or 2 here) to ToolItem, and backFavorAction also
        // passes a string equal to its own ID.
        ActionCatalog.locationAction = new ToolItem(1004, "Location", getIcon(R.drawable.ic_near_me_white_36dp), 1);
        ActionCatalog.wifiAction = new ToolItem(1005, "Wi-Fi", getIcon(R.drawable.ic_wifi_white_36dp), 1);
        ActionCatalog.airplaneAction = new ToolItem(1006, "Airplane", getIcon(R.drawable.ic_airplanemode_active_white_36dp), 1);
        ActionCatalog.bluetoothAction = new ToolItem(1007, "Bluetooth", getIcon(R.drawable.ic_bluetooth_white_36dp), 1);
        ActionCatalog.autoRotateAction = new ToolItem(1008, "Auto Rote", getIcon(R.drawable.rote_list), 1);
        ActionCatalog.cleanAction = new ToolItem(1009, "Clean", getIcon(R.drawable.clean_anim_list));
        ActionCatalog.flashlightAction = new ToolItem(1010, "Flashlight", getIcon(R.drawable.ic_highlight_white_36dp), 0);
        ActionCatalog.backSettingAction = new ToolItem(1011, "", getIcon(R.drawable.ic_back_setting));
        ActionCatalog.soundModeAction = new ToolItem(1012, "Sound Mode", getIcon(R.drawable.sound_mode_list), 2);
        ActionCatalog.addAction = new ToolItem(1013, "", getIcon(R.drawable.action_add));
        ActionCatalog.backFavorAction = new ToolItem(1014, "", getIcon(R.drawable.ic_back_setting), 1, "1014");
        ActionCatalog.volumeUpAction = new ToolItem(1015, "Volume Up", getIcon(R.drawable.ic_volume_up));
        ActionCatalog.volumeDownAction = new ToolItem(1016, "Volume Down", getIcon(R.drawable.ic_volume_down));
        ActionCatalog.brightnessAction = new ToolItem(1017, "Brightness", getIcon(R.drawable.ic_brightness_auto));
        ActionCatalog.notificationAction = new ToolItem(1018, "Notification", getIcon(R.drawable.ic_notification));
        ActionCatalog.recentAction = new ToolItem(1019, "Recent", getIcon(R.drawable.ic_recent_white));
        ActionCatalog.appsAction = new ToolItem(1020, "Apps", getIcon(R.drawable.ic_apps_white_36dp));
        ActionCatalog.screenshotAction = new ToolItem(1021, "Screenshot", getIcon(R.drawable.ic_add_a_photo_white_36dp));
        ActionCatalog.backAction = new ToolItem(1022, "Back", getIcon(R.drawable.ic_details_white_36dp));
        ActionCatalog.powerAction = new ToolItem(1023, "Power", getIcon(R.drawable.ic_power_settings_new_white_36dp));
        ActionCatalog.volumesAction = new ToolItem(1024, "Volumes", getIcon(R.drawable.ic_volume_up_white_36dp));
        ActionCatalog.dataAction = new ToolItem(1025, "Data", getIcon(R.drawable.ic_swap_vert_white_36dp));
        ActionCatalog.openPanelAction = new ToolItem(1026, "Open Panel", getIcon(R.drawable.ic_open_in_new_white_36dp));
        ActionCatalog.hideButtonAction = new ToolItem(1027, "Hide Button", getIcon(R.drawable.ic_filter_center_focus_white_36dp));
        ActionCatalog.cameraAction = new ToolItem(1028, "Camera", getIcon(R.drawable.ic_camera_alt_white_36dp));
        ActionCatalog.noneAction = new ToolItem(1029, "None", getIcon(R.drawable.ic_close_white_36dp));
        ActionCatalog.controlCenterAction = new ToolItem(1030, "Control Center", getIcon(R.drawable.ic_cc_action));
    }
}
