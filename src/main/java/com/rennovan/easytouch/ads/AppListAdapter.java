/*
 * Binds ParcelableItem entries to rows of custom_app_layout, each showing the item's title and
 * icon. getView reuses a recycled row when one is passed in, reading its cached views from the
 * row's tag. It inflates a new row and ViewHolder only when convertView is null.
 */
package com.rennovan.easytouch.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.datamodel.ParcelableItem;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<ParcelableItem> {

    Context context;


    /**
     * This is the same list handed to the superclass; getView indexes it directly by position.
     */
    ArrayList<ParcelableItem> items;


    public AppListAdapter(Context context, int resource, ArrayList<ParcelableItem> items) {

        super(context, resource, items);

        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (null == convertView) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // The row is inflated with no parent, so layout_ attributes on the layout's root
            // element are not applied.
            convertView = vi.inflate(R.layout.custom_app_layout, null);


            viewHolder = new ViewHolder();

            viewHolder.title = convertView.findViewById(R.id.custom_button_layout_text);


            viewHolder.icon = convertView.findViewById(R.id.custom_button_layout_img);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        ParcelableItem item = items.get(position);

        viewHolder.title.setText(item.getTitle());

        viewHolder.icon.setImageDrawable(item.getIcon());

        return convertView;
    }


    /**
     * A ViewHolder is tagged onto each new row so that recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {


        TextView title;


        ImageView icon;


    }


}
