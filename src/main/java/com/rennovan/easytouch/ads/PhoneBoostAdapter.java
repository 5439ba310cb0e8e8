/*
 * Lists apps as rows with name, icon, formatted size and a checkbox, backed directly by the
 * caller's ConfigItem list. Toggling a row writes the checked state back into its ConfigItem and
 * adds or subtracts that item's getTime() value from the hosting PhoneBoostActivity's freed-bytes
 * total, so the context must be that activity.
 */
package com.rennovan.easytouch.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.PhoneBoostActivity;
import com.rennovan.easytouch.datamodel.ConfigItem;
import com.rennovan.easytouch.util.SystemInfo;

import java.util.ArrayList;

public class PhoneBoostAdapter extends BaseAdapter {

    Context context;
    ArrayList<ConfigItem> apps;
    LayoutInflater inflater;

    public PhoneBoostAdapter(Context context, ArrayList<ConfigItem> appList) {
        this.context = context;
        apps = appList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns the ConfigItem at position; a position outside the list throws
     * IndexOutOfBoundsException from the list.
     */
    ConfigItem getApp(int position) {
        return (ConfigItem) getItem(position);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    /**
     * Row ids are just positions, so they change if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.phone_boost_child_item, parent, false);
        }
        final ConfigItem appItem = getApp(position);
        TextView appName = row.findViewById(R.id.item_phone_booost_name_app);
        TextView sizeText = row.findViewById(R.id.item_phone_booost_size_app);
        appName.setText(appItem.getName());
        // The same getTime() value shown here as a size is what the checkbox listener adds to or
        // removes from the freed total.
        sizeText.setText(SystemInfo.formatSize(appItem.getTime()));
        appName.setTypeface(PhoneBoostActivity.regularTypeface);
        sizeText.setTypeface(PhoneBoostActivity.regularTypeface);
        ImageView icon = row.findViewById(R.id.item_phone_booost_icon_app);
        icon.setImageDrawable(appItem.getIcon());
        final CheckBox checkBox = row.findViewById(R.id.item_phone_booost_checkbox);
        // A recycled row still carries the listener of its previous item
        checkBox.setOnCheckedChangeListener(null);
        // Must run after detaching the old listener and before attaching the new one; otherwise
        // this call would fire a listener and shift the freed total although the user changed
        // nothing.
        checkBox.setChecked(appItem.isEnabled());
        // Tapping anywhere in the row only flips the checkbox; the freed-total update happens in
        // the checkbox listener below.
        row.findViewById(R.id.item_phone_booost_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The cast runs on each change, so an adapter built with any other context throws
                // ClassCastException on the first toggle.
                PhoneBoostActivity phoneBoost = (PhoneBoostActivity) context;
                // Example: with a freed total of 1000 and an item value of 200, checking gives
                // 1200 and unchecking returns it to 1000. Both branches store
                // checkBox.isChecked(), which equals checked here.
                if (checked) {
                    appItem.setEnabled(checkBox.isChecked());
                    phoneBoost.setFreedBytes(phoneBoost.getFreedBytes() + appItem.getTime());
                } else {
                    appItem.setEnabled(checkBox.isChecked());
                    phoneBoost.setFreedBytes(phoneBoost.getFreedBytes() - appItem.getTime());
                }
            }
        });
        return row;
    }
}
