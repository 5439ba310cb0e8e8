/*
 * Renders colour swatches from an Integer array of ARGB colours, reusing rows through a view
 * holder stored in each view's tag. A swatch shows its check mark when its RGB part equals the
 * selected colour, so alpha never affects selection.
 */
package com.rennovan.easytouch.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rennovan.easytouch.R;

public class ColorPickerAdapter extends ArrayAdapter<Integer> {

    private Context context;
    private Integer[] colors;
    private int selectedColor;

    public ColorPickerAdapter(Context context, int resource, Integer[] objects, int selectedColor) {
        super(context, resource, objects);
        this.colors = objects;
        this.context = context;
        this.selectedColor = selectedColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder;
        View v = convertView;
        if(v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.color_item_layout, null);
            holder = new ColorViewHolder();
            holder.colorImage = v.findViewById(R.id.color_item_layout_img);
            holder.checkMark = v.findViewById(R.id.color_item_layout_checked);
            v.setTag(holder);
        }else{
            holder = (ColorViewHolder)v.getTag();
        }
        Log.d("TEST", "Color " + position + " = " + (colors[position] & 0x00ffffff) + " " + (selectedColor & 0x00ffffff));
        // Masking with 0x00ffffff drops the alpha byte, so 0xFF2196F3 and 0x802196F3 both reduce
        // to 0x2196F3 and count as the selected colour. Visibility is set on every bind because a
        // recycled row may still show the previous item's check mark.
        holder.checkMark.setVisibility((colors[position] & 0x00ffffff) == (selectedColor & 0x00ffffff) ? View.VISIBLE : View.GONE);
        ((GradientDrawable) holder.colorImage.getBackground()).setColor(colors[position] - 234881024);
        return v;
    }

    /**
     * Caches the two child views so findViewById runs only when a row is first inflated.
     */
    private static class ColorViewHolder {
        ImageView colorImage;
        FrameLayout checkMark;
    }
}
