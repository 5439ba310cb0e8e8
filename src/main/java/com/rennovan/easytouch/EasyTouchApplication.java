package com.rennovan.easytouch;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.rennovan.easytouch.config.ActionCatalog;
import com.rennovan.easytouch.datamodel.ToolItem;
import com.rennovan.easytouch.open.AppOpenManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the floating button's settings. Every value lives in one preferences file, so a restart of
 * the application reads back each choice.
 */
public class EasyTouchApplication extends Application {

    public static AppOpenManager appOpenManager;

    public static String prefsFileName = "EasyTouchSettings";

    /**
     * Stored in place of a null ("None") slot of a panel list.
     */
    private static final int noneSlot = -1;

    private static final Integer[] colorList = {0xFF212121, 0xFF2196F3, 0xFFF44336, 0xFF4CAF50,
            0xFFFF9800, 0xFF9C27B0, 0xFF009688, 0xFFE91E63};

    private SharedPreferences preferences;
    private ArrayList<ToolItem> mainActions;
    private ArrayList<ToolItem> settingActions;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(prefsFileName, MODE_PRIVATE);
        ActionCatalog.init(getApplicationContext());
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Reads the stored panel lists, so every screen and the service see the saved slots.
     */
    public void initSettings() {
        loadActionLists();
    }

    public int getBackgroundColor() {
        return preferences.getInt("background_color", colorList[0]);
    }

    public void setBackgroundColor(int color) {
        preferences.edit().putInt("background_color", color).apply();
    }

    public Integer[] getColorList() {
        return colorList;
    }

    /**
     * The icon themes as drawable ids; getThemeIndex indexes this list.
     */
    public ArrayList<Integer> getThemeList() {
        ArrayList<Integer> themes = new ArrayList<>();
        themes.add(R.drawable.theme_blue_2);
        themes.add(R.drawable.theme_red);
        themes.add(R.drawable.theme_green);
        themes.add(R.drawable.theme_orange);
        themes.add(R.drawable.theme_purple);
        themes.add(R.drawable.theme_white);
        return themes;
    }

    public int getThemeIndex() {
        return preferences.getInt("theme_index", 0);
    }

    public void setThemeIndex(int index) {
        preferences.edit().putInt("theme_index", index).apply();
    }

    /**
     * The display values are -1 while unset.
     */
    public int getDisplaySize() {
        return preferences.getInt("display_size", -1);
    }

    public void setDisplaySize(int size) {
        preferences.edit().putInt("display_size", size).apply();
    }

    public int getDisplayAlpha() {
        return preferences.getInt("display_alpha", -1);
    }

    public void setDisplayAlpha(int alpha) {
        preferences.edit().putInt("display_alpha", alpha).apply();
    }

    public int getAnimSpeed() {
        return preferences.getInt("anim_speed", -1);
    }

    public void setAnimSpeed(int speed) {
        preferences.edit().putInt("anim_speed", speed).apply();
    }

    /**
     * Action id for a gesture key. Unset gestures: one tap opens the panel, double tap does
     * nothing and long press hides the button.
     */
    public int getGestureAction(String key) {
        int defaultValue;
        switch (key) {
            case "one_click": defaultValue = 1026; break;
            case "double_click": defaultValue = 1029; break;
            case "long_press": defaultValue = 1027; break;
            default: defaultValue = -1;
        }
        return preferences.getInt(key, defaultValue);
    }

    public void setGestureAction(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void loadActionLists() {
        ArrayList<ToolItem> defaultMain = new ArrayList<>();
        defaultMain.add(ActionCatalog.homeAction);
        defaultMain.add(ActionCatalog.deviceAction);
        defaultMain.add(ActionCatalog.lockAction);
        defaultMain.add(ActionCatalog.favorAction);
        defaultMain.add(ActionCatalog.cleanAction);
        defaultMain.add(ActionCatalog.appsAction);
        mainActions = readActions("list_main", defaultMain);

        ArrayList<ToolItem> defaultSetting = new ArrayList<>();
        defaultSetting.add(ActionCatalog.wifiAction);
        defaultSetting.add(ActionCatalog.bluetoothAction);
        defaultSetting.add(ActionCatalog.locationAction);
        defaultSetting.add(ActionCatalog.airplaneAction);
        defaultSetting.add(ActionCatalog.autoRotateAction);
        defaultSetting.add(ActionCatalog.soundModeAction);
        defaultSetting.add(ActionCatalog.backSettingAction);
        settingActions = readActions("list_setting", defaultSetting);
    }

    /**
     * The stored list is a comma-separated string of action ids, noneSlot for a null slot.
     */
    private ArrayList<ToolItem> readActions(String key, ArrayList<ToolItem> defaults) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defaults;
        }
        HashMap<Integer, ToolItem> actionMap = ActionCatalog.getActionMap();
        ArrayList<ToolItem> actions = new ArrayList<>();
        for (String id : stored.split(",")) {
            actions.add(actionMap.get(Integer.parseInt(id)));
        }
        return actions;
    }

    public ArrayList<ToolItem> getMainActions() {
        if (mainActions == null) {
            loadActionLists();
        }
        return mainActions;
    }

    public ArrayList<ToolItem> getSettingActions() {
        if (settingActions == null) {
            loadActionLists();
        }
        return settingActions;
    }

    /**
     * Saves "list_main" or "list_setting"; the list given becomes the one the getters return.
     */
    public void saveActions(String key, ArrayList<ToolItem> list) {
        StringBuilder ids = new StringBuilder();
        for (ToolItem action : list) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(action == null ? noneSlot : action.getId());
        }
        preferences.edit().putString(key, ids.toString()).apply();
        if (key.equals("list_main")) {
            mainActions = list;
        } else if (key.equals("list_setting")) {
            settingActions = list;
        }
    }

    /**
     * Slots 0..7 are the saved apps, or the add action where empty; slot 8 is the spare action.
     */
    public ArrayList<ToolItem> getFavorActions() {
        ArrayList<ToolItem> favors = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < 8; i++) {
            String packageName = preferences.getString("favor_package_" + i, null);
            if (packageName == null) {
                favors.add(ActionCatalog.addAction);
                continue;
            }
            Drawable appIcon;
            try {
                appIcon = packageManager.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                appIcon = packageManager.getDefaultActivityIcon();
            }
            favors.add(new ToolItem(0, preferences.getString("favor_title_" + i, ""), appIcon, 0, packageName));
        }
        favors.add(ActionCatalog.backFavorAction);
        return favors;
    }

    public void setFavorApp(int pos, String title, String packageName) {
        preferences.edit().putString("favor_title_" + pos, title)
                .putString("favor_package_" + pos, packageName).apply();
    }
}
