/*
 * Adapter for the option grids: each row is a map of strings, and a row view shows only the name
 * text. The text is green when the row's checked value parses as true and black otherwise. A row
 * view is inflated once and keeps a holder in its default tag and its bound position in a keyed
 * tag. It is recolored from the map whenever it is bound to a different position.
 */
package com.bririnex.spider.view.select;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririnex.spider.R;
import com.bririnex.spider.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("ALL")
public class ValueAdapter extends BaseAdapter {

    private ArrayList<? extends Map<String, ?>> mData;
    private int mResource;
    private String[] mFrom;
    private int[] mTo;
    private Context context;
    private int greenText;

    public ValueAdapter(Context context, ArrayList<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        this.context = context;
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
        greenText = ContextCompat.getColor(context, R.color.green);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end, and the click handlers in SelectBox check for that.
        return position >= getCount() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        valueHolder holder;

        // The position the row was last bound to is stored under a second tag key,
        // R.layout.item_value, next to the holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mResource, null);
            holder = new valueHolder();
            holder.name = (TextView) convertView.findViewById(mTo[0]);
            convertView.setTag(holder);
            convertView.setTag(R.layout.item_value, position);
        } else {
            // A recycled view that already shows this position is returned as it is, so map
            // changes for that row are not repainted here; SelectBox's setTextGreen recolors such
            // views directly.
            int oldPostion = (int) convertView.getTag(R.layout.item_value);
            if (oldPostion == position) {
                return convertView;
            } else {
                holder = (valueHolder) convertView.getTag();
                convertView.setTag(R.layout.item_value, position);
            }
        }
        // mFrom[3] is the checked key. Its value must be non-null, and intiMapListView sets it on
        // every row.
        Boolean checked = StringUtils.str2Bool(mData.get(position).get(mFrom[3]).toString());
        if (checked) {
            holder.name.setText(mData.get(position).get(mFrom[0]).toString());
            holder.name.setTextColor(greenText);
        } else {
            holder.name.setText(mData.get(position).get(mFrom[0]).toString());
            holder.name.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    /**
     * Caches the row's name TextView so that rebinding a recycled view skips findViewById.
     */
    public class valueHolder {

        TextView name;
    }
}
