/*
 * Supplies a ListView with one row per bowler of an innings. getView inflates the row layout only
 * when no recycled view is given, keeps its seven text views in a ViewHolder stored as the view's
 * tag, then fills them from the bowler at that position. The name is looked up by bowler id in the
 * shared score card's players on every bind. The figures are shown as the bowler object gives
 * them.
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
import com.belvelix.data.First;
import com.belvelix.data.Player;

import java.util.List;

/**
 * List adapter for the bowling lines of an innings, in the columns of the scorecard header:
 * bowler, O, M, R, W, WD, NB.
 */
public class crick_Bowling_Adapter extends BaseAdapter {
	Context context;
	List<First.Bowler> list;
	private LayoutInflater l_Inflater;

	public crick_Bowling_Adapter(Context mContext, List<First.Bowler> bowlers) {
		context = mContext;
		l_Inflater = LayoutInflater.from(context);
		list = bowlers;
	}

	@Override
	public int getCount() {
		// The row count is the size of the list passed in, read on each call, so the list must not
		// be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the row position.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is kept only when a new row is inflated; for a recycled row it is
		// replaced by the holder in the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			// With no parent passed, the layout attributes on the row's root are not applied.
			convertView = l_Inflater.inflate(R.layout.crick_bowling_row, null);
			holder.bowler = (TextView) convertView.findViewById(R.id.crick_tv_bowler_name);
			holder.overs = (TextView) convertView.findViewById(R.id.crick_tv_bowler_overs);
			holder.maidens = (TextView) convertView.findViewById(R.id.crick_tv_bowler_maidens);
			holder.runs = (TextView) convertView.findViewById(R.id.crick_tv_bowler_runs);
			holder.wickets = (TextView) convertView.findViewById(R.id.crick_tv_bowler_wickets);
			holder.wides = (TextView) convertView.findViewById(R.id.crick_tv_bowler_wides);
			holder.noballs = (TextView) convertView.findViewById(R.id.crick_tv_bowler_noballs);

			// The tag lets recycled rows skip the findViewById calls in the else branch.
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		First.Bowler bowler = list.get(position);
		String name = null;
		// Finds the bowler's name in the shared scorecard's player list. The last id match wins.
		// With no match the name stays null and the row shows no name.
		List<Player> players = SharedData.getScoreCard().getPlayers();
		for (int i = 0; i < players.size(); i++) {
			if (bowler.getBowlerId() != null && bowler.getBowlerId().equals(players.get(i).getId())) {
				name = players.get(i).getfName();
			}
		}
		// The font is loaded from the assets on every bind and applied to all seven columns.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
		holder.bowler.setTypeface(tf);
		holder.overs.setTypeface(tf);
		holder.maidens.setTypeface(tf);
		holder.runs.setTypeface(tf);
		holder.wickets.setTypeface(tf);
		holder.wides.setTypeface(tf);
		holder.noballs.setTypeface(tf);
		holder.bowler.setText(name);
		holder.overs.setText(bowler.getOvers());
		holder.maidens.setText(bowler.getMaidens());
		holder.runs.setText(bowler.getRuns());
		holder.wickets.setText(bowler.getWickets());
		holder.wides.setText(bowler.getWides());
		holder.noballs.setText(bowler.getNoballs());

		return convertView;
	}

	/**
	 * Filled once per inflated row and reused while Android recycles that row.
	 */
	static class ViewHolder {
		TextView bowler, overs, maidens, runs, wickets, wides, noballs;

	}

}
