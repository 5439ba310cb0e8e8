/*
 * Serializable holder for one configuration entry: a name, icon, summary, time value and enabled
 * flag, all given to the constructor. Only the enabled flag can change afterwards, through
 * setEnabled.
 */
package com.rennovan.easytouch.datamodel;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ConfigItem implements Serializable {

    private Drawable icon;
    private String name;
    private String summary;
    private long time;

    /**
     * The only mutable field; isEnabled returns the last value passed to the constructor or to
     * setEnabled.
     */
    private boolean enabled;

    public ConfigItem(String name, Drawable icon, long time, boolean enabled, String summary) {
        this.name = name;
        this.icon = icon;
        this.time = time;
        this.enabled = enabled;
        this.summary = summary;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return this.name;
    }

    public String getSummary() {
        return this.summary;
    }

    public long getTime() {
        return this.time;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
