/*
 * Feeds QualifyingGroup entries to a ListView as standings rows: getView inflates a row once,
 * stores its eight text views in a ViewHolder tag so recycled rows skip the lookups, and then
 * writes the team's name, counts and run rate into them.
 */
package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.data.standing.QualifyingGroup;

import java.util.List;

/**
 * List adapter for one standings group, one row per team: name, played, won, lost, tied, no
 * result, points and net run rate.
 */
public class crick_StandingAdapter extends BaseAdapter {
    private LayoutInflater l_Inflater;
    Context context;
    List<QualifyingGroup> list;

    public crick_StandingAdapter(Context context, List<QualifyingGroup> list) {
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
        // A row's id is just its position, so ids are not stable when the list changes.
        return position;
    }

    static class ViewHolder {
        TextView team, played, won, lost, tie, noresults, points, runrate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Replaced by the tag's holder when convertView is recycled, so it is only used for a
        // newly inflated row.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflated against the list without attaching, so the row's root layout parameters
            // apply inside the ListView, which adds the view itself.
            convertView = l_Inflater.inflate(R.layout.crick_standing_row, parent, false);
            holder.team = (TextView) convertView.findViewById(R.id.crick_tv_st_team);
            holder.played = (TextView) convertView.findViewById(R.id.crick_tv_st_played);
            holder.won = (TextView) convertView.findViewById(R.id.crick_tv_st_won);
            holder.lost = (TextView) convertView.findViewById(R.id.crick_tv_st_lost);
            holder.tie = (TextView) convertView.findViewById(R.id.crick_tv_st_tie);
            holder.noresults = (TextView) convertView.findViewById(R.id.crick_tv_st_nr);
            holder.points = (TextView) convertView.findViewById(R.id.crick_tv_st_points);
            holder.runrate = (TextView) convertView.findViewById(R.id.crick_tv_st_nrr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QualifyingGroup team = list.get(position);
        // A recycled row still holds the previous team's text, so every one of the eight views is
        // set below on each call.
        holder.team.setText(team.getTeamName());
        // The counts are ints, so they are turned into text before setText, which would otherwise
        // read them as resource ids.
        holder.played.setText(String.valueOf(team.getPlayed()));
        holder.won.setText(String.valueOf(team.getWon()));
        holder.lost.setText(String.valueOf(team.getLost()));
        holder.tie.setText(String.valueOf(team.getTie()));
        holder.noresults.setText(String.valueOf(team.getNoresults()));
        holder.points.setText(String.valueOf(team.getPointsscored()));
        // The run rate is handed to setText as the getter returns it, without the conversion the
        // counts need.
        holder.runrate.setText(team.getRunrate());
        return convertView;
    }

}
