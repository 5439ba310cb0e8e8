/*
 * Describes one tool entry by a numeric id, name, icon, toggle state and optional package name.
 * Identity is the id alone: equals and hashCode both use it, so two items with the same id match
 * in hash-based collections even when their names or states differ.
 */
package com.rennovan.easytouch.datamodel;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * An item with an id, a name, an icon, a state and an optional package name.
 */
public class ToolItem implements Serializable {

    private Drawable icon;
    private String name;
    private int id;
    /**
     * Left null by the first two constructors.
     */
    private String packageName;

    /**
     * Stays 1 when the three-argument constructor is used.
     */
    private int state = 1; // for toggle button


    public ToolItem(int id, String name, Drawable icon )    {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }


    public ToolItem(int id, String name, Drawable icon, int state) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.state = state;
    }

    public ToolItem(int id, String name, Drawable icon, int state, String packageName) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.state = state;
        this.packageName = packageName;
    }

    public int getId() {
        return this.id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }



    public int getState() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        ToolItem other = (ToolItem) o;
        if (this.id == other.getId()) {
            return true;
        }
        return false;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int hashCode() {
        // Returns the id, so items that are equal, and therefore share an id, also share a hash
        // code.
        return this.id;
    }
}
