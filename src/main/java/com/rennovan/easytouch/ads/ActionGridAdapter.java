package com.rennovan.easytouch.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.datamodel.ToolItem;

import java.util.ArrayList;

/**
 * Grid adapter for the action select dialogs: each ToolItem's icon and name, inflated from
 * custom_action_layout. A null item is the "None" choice.
 */
public class ActionGridAdapter extends ArrayAdapter<ToolItem> {

    Context context;
    ArrayList<ToolItem> actions;

    public ActionGridAdapter(Context context, int resource, ArrayList<ToolItem> actions) {
        super(context, resource, actions);
        this.context = context;
        this.actions = actions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.custom_action_layout, null);
            holder = new ActionViewHolder();
            holder.icon = convertView.findViewById(R.id.custom_button_layout_img);
            holder.name = convertView.findViewById(R.id.custom_button_layout_text);
            convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder) convertView.getTag();
        }
        ToolItem action = actions.get(position);
        if (action == null) {
            holder.name.setText("None");
            holder.icon.setImageResource(R.drawable.action_add_setting);
        } else {
            holder.name.setText(action.getName());
            holder.icon.setImageDrawable(action.getIcon());
        }
        return convertView;
    }

    private static class ActionViewHolder {
        ImageView icon;
        TextView name;
    }
}
