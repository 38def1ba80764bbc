/*
 * Turns a PowerPlays list into ListView rows: getView inflates a power-play row on first use,
 * keeps its three text views in a ViewHolder tag for recycled rows, and fills them with the
 * entry's type, overs and runs.
 */
package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.data.PowerPlays;

import java.util.List;

/**
 * List adapter for the power plays of an innings, one row per PowerPlays entry: its kind, its
 * overs and the runs scored in it.
 */
public class crick_Power_Adapter extends BaseAdapter {
    private LayoutInflater l_Inflater;
    Context context;
    List<PowerPlays> list;

    public crick_Power_Adapter(Context context, List<PowerPlays> list) {
        this.context = context;
        l_Inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when entries are added or removed.
        return position;
    }

    static class ViewHolder {
        TextView type;
        TextView overs;
        TextView runs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only for a new row; a recycled row swaps it for the one in its
        // tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflated with no parent, so the row's root layout attributes are not resolved
            // against the list.
            convertView = l_Inflater.inflate(R.layout.crick_power_row, null);
            holder.type = (TextView) convertView.findViewById(R.id.crick_tv_power_type);
            holder.overs = (TextView) convertView.findViewById(R.id.crick_tv_power_overs);
            holder.runs = (TextView) convertView.findViewById(R.id.crick_tv_power_runs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The font is loaded from the app's assets again on every getView call, for new and
        // recycled rows alike.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        holder.type.setTypeface(typeFace);
        holder.overs.setTypeface(typeFace);
        holder.runs.setTypeface(typeFace);

        holder.type.setText(list.get(position).getType());
        // For example overs 0.1-10 and runs 52 give "0.1-10 overs" and "52 runs".
        holder.overs.setText(list.get(position).getOvers() + " overs");
        holder.runs.setText(list.get(position).getRuns() + " runs");
        return convertView;
    }

}
