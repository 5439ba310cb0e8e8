/*
 * Shows one image per theme, where each list entry is a drawable resource ID, reusing inflated
 * views through a holder kept in the view tag. An ID that does not resolve to a resource falls
 * back to the theme_blue_2 drawable instead of failing the row.
 */
package com.rennovan.easytouch.ads;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.rennovan.easytouch.R;

import java.util.ArrayList;

public class ThemeAdapter extends ArrayAdapter<Integer> {

    ArrayList<Integer> themes;
    Context context;

    public ThemeAdapter(Context context, int resource, ArrayList<Integer> objects) {
        super(context, resource, objects);
        this.themes = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        View v = convertView;
        if(v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.theme_item_layout, null);
            holder = new ThemeViewHolder();
            holder.icon = v.findViewById(R.id.theme_item_layout_img);
            v.setTag(holder);
        }else{
            holder = (ThemeViewHolder)v.getTag();
        }
        // getDrawable throws Resources.NotFoundException for an unknown ID; catching it keeps the
        // list drawing with the fallback image.
        try {
            holder.icon.setImageDrawable(context.getResources().getDrawable(themes.get(position)));
        } catch(Resources.NotFoundException ex) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_blue_2));
        }
        return v;
    }

    /**
     * Holds the image view so a recycled row skips findViewById.
     */
    private static class ThemeViewHolder {
        ImageView icon;
    }
}
