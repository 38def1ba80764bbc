/*
 * Binds a Player list to a RecyclerView, one squad row per entry: onCreateViewHolder inflates the
 * row and its holder finds the name view once, then onBindViewHolder writes getfName of the player
 * at that position into it.
 */
package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.data.Player;

import java.util.List;

/**
 * One row per player of a team's squad, showing the player's name.
 */
public class crick_MatchSquadAdapter extends RecyclerView.Adapter<crick_MatchSquadAdapter.SquadViewHolder> {

    Context mContext;
    List<Player> list;

    /**
     * The list is kept as passed, not copied, so changes to it show on screen only after a notify
     * call.
     */
    public crick_MatchSquadAdapter(Context context, RecyclerView recyclerView, List<Player> players) {
        this.mContext = context;
        this.list = players;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SquadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row's layout parameters fit the
        // RecyclerView, which attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.crick_squad_row, viewGroup, false);
        return new SquadViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SquadViewHolder holder, int position) {
        holder.name.setText(list.get(position).getfName());
    }

    public static class SquadViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public SquadViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.crick_tv_squad_name);
        }
    }
}
