/*
 * Feeds a spinner or list with label rows that repeat without end, because the reported count is
 * Integer.MAX_VALUE and every position wraps onto the items array. Each item is the name of a
 * string resource, which is looked up when the row is drawn and shown in the Bariol font. Row
 * views are reused through a view holder.
 */
package com.renrezo.wastedfred.utils.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrezo.wastedfred.R;

public class LabelAdapter extends ArrayAdapter {

    public final int layoutResource;
    private String[] items;
    private Context context;

    private Typeface typeface = null;
    private LayoutInflater inflater;

    public LabelAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        this.context = context;
        layoutResource = resource;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Bariol_Regular.otf");
    }

    public String getItemName(int position) {
        // Wraps the position: with 3 items, position 7 gives 7 % 3 = 1, so items[1] is used. An
        // empty array would make this divide by zero.
        int index = position % items.length;
        return items[index];
    }

    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        return getItemName(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LabelViewHolder holder = null;
        String labelKey = getItemName(position);

        if (convertView == null) {
            holder = new LabelViewHolder();
            convertView = inflater.inflate(layoutResource, null);
            holder.label = (TextView) convertView
                    .findViewById(R.id.action);
            holder.label.setTypeface(this.typeface);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }



        // labelKey must be the name of a string resource in this package; getIdentifier gives 0
        // for an unknown name, and getString then throws.
        int resourceId = context.getResources().getIdentifier(labelKey, "string", context.getPackageName());

        String label = context.getString(resourceId);

        holder.label.setText(label);


        return convertView;
    }


    private class LabelViewHolder {
        TextView label;
    }
}
