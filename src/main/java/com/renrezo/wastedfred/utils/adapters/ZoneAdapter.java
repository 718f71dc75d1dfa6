/*
 * Feeds a spinner or list with zone rows that repeat without end, because the count is
 * Integer.MAX_VALUE and positions wrap onto the items array. Each item name is used twice: to find
 * a string resource for the label and a drawable of the same name for the picture. Rows are reused
 * through a view holder, and the Bariol font is set once for each new row.
 */
package com.renrezo.wastedfred.utils.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrezo.wastedfred.R;

public class ZoneAdapter extends ArrayAdapter {

    public final int layoutResource;
    private String[] items;
    private Context context;

    private Typeface typeface = null;
    private LayoutInflater inflater;

    public ZoneAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        this.context = context;
        layoutResource = resource;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Bariol_Regular.otf");
    }

    public String getZoneName(int position) {
        // With 4 items, position 9 gives 9 % 4 = 1, so items[1] is shown; an empty array would
        // divide by zero here.
        int index = position % items.length;
        return items[index];
    }

    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position) {
        return getZoneName(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ZoneViewHolder holder = null;
        String zoneName = getZoneName(position);

        if (convertView == null) {
            holder = new ZoneViewHolder();
            convertView = inflater.inflate(layoutResource, null);
            holder.zoneName = (TextView) convertView
                    .findViewById(R.id.zone);
            holder.zoneName.setTypeface(this.typeface);
            holder.zoneImage = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ZoneViewHolder) convertView.getTag();
        }



        int resourceId = context.getResources().getIdentifier(zoneName, "string", context.getPackageName());
        // Both lookups use zoneName, so every zone needs a string resource and a drawable resource
        // with exactly that name; getIdentifier returns 0 when either is absent.
        int imageResourceId = context.getResources().getIdentifier(zoneName, "drawable", context.getPackageName());
        String label = context.getString(resourceId);

        holder.zoneName.setText(label);
        holder.zoneImage.setImageDrawable(context.getResources().getDrawable(imageResourceId));


        return convertView;
    }


    private class ZoneViewHolder {
        TextView zoneName;
        ImageView zoneImage;
    }
}
