/*
 * Lists an innings' fall of wickets in a ListView-style adapter, one row per entry of the given
 * list. getView inflates a row once and keeps its text views in a tagged ViewHolder, then sets the
 * dismissed batsman's first name, found in the shared scorecard's player list, the wicket number
 * with the score, and the over.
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
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.data.Fow;

import java.util.List;

public class crick_Fow_Adapter extends BaseAdapter {
    private LayoutInflater l_Inflater;
    Context context;
     /**
      * Held by reference, so the row count follows the caller's list.
      */
     List<Fow> list;
    public crick_Fow_Adapter(Context context,List<Fow> list) {
        this.context=context;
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
        // Positions double as ids, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }
    static class ViewHolder {
        TextView wickets;
        TextView name;
        TextView overs;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call but is replaced by the tagged one whenever a
        // recycled row is passed in.
        ViewHolder holder = new ViewHolder();
        String name = null;
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout attributes are not applied
            // against the list.
            convertView = l_Inflater.inflate(R.layout.crick_fow_row, null);
            holder.wickets = (TextView) convertView.findViewById(R.id.crick_tv_wickets);
            holder.name = (TextView) convertView.findViewById(R.id.crick_tv_name);
            holder.overs = (TextView) convertView.findViewById(R.id.crick_tv_overs);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        Typeface  typeFace=Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        holder.wickets.setTypeface(typeFace);
        holder.name.setTypeface(typeFace);
        holder.overs.setTypeface(typeFace);

        // look up the dismissed batsman's first name; the last match wins
        for(int i=0;i<SharedData.getScoreCard().getPlayers().size();i++){
            // name stays null when no player id matches, and the name view then shows no text. A null
            // out-batsman id throws NullPointerException.
            name=(list.get(position).getOutBatsmanId().equals(SharedData.getScoreCard().getPlayers().get(i).getId()))?SharedData.getScoreCard().getPlayers().get(i).getfName():name;
        }
        holder.name.setText(name);
        // Wicket number and score join as, for example, "3-87".
        holder.wickets.setText(list.get(position).getWicketnbr()+"-"+list.get(position).getRun());
        holder.overs.setText(list.get(position).getOvernbr() + "overs");
        return convertView;

    }

}
