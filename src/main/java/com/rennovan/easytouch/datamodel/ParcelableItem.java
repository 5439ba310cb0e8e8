/*
 * Mutable item with an icon, title and description that can be passed through a Parcel. Only the
 * title and description are written and read back, so an item rebuilt by CREATOR has a null icon.
 */
package com.rennovan.easytouch.datamodel;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableItem implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild items from a Parcel.
     */
    public static final Creator<ParcelableItem> CREATOR = new ItemCreator();

    private Drawable icon;
    private String title;
    private String description;

    public ParcelableItem() {
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flag mask is zero.
        return 0;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order, title then description, must match the read order in createFromParcel,
        // or the two strings swap.
        out.writeString(title);
        out.writeString(description);
    }

    static class ItemCreator implements Creator<ParcelableItem> {

        @Override
        public ParcelableItem createFromParcel(Parcel in) {
            ParcelableItem item = new ParcelableItem();

            item.title = in.readString();
            item.description = in.readString();

            return item;
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return null;
        }

    }
}
