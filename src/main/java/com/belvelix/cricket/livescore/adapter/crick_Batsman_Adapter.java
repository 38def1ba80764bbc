/*
 * Lists batsmen for a scorecard, one row per Batsman entry. Each row shows the player's name,
 * looked up by id among the shared scorecard's players, along with the dismissal text, runs,
 * balls, fours and sixes. A row view is inflated once, and its looked-up child views are kept in a
 * tagged ViewHolder for reuse.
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
import com.belvelix.data.Batsman;

import java.util.List;

public class crick_Batsman_Adapter extends BaseAdapter {
	/*
	 * Load batsman name from list
	 */
	Context context;
	List<Batsman> list;
	private LayoutInflater l_Inflater;

	public crick_Batsman_Adapter(Context mContext, List<Batsman> batsman) {
		context = mContext;
		l_Inflater = LayoutInflater.from(context);
		list = batsman;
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
	public long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a recycled row, this new holder is replaced by the tagged one, so findViewById runs
		// only when a row is first inflated.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.crick_batsman_row, null);
			holder.batsman = (TextView) convertView.findViewById(R.id.crick_tv_batsman);
			holder.out = (TextView) convertView.findViewById(R.id.crick_tv_out);
			holder.run = (TextView) convertView.findViewById(R.id.crick_tv_runs);
			holder.ball = (TextView) convertView.findViewById(R.id.crick_tv_ball);
			holder.fours = (TextView) convertView.findViewById(R.id.crick_tv_4s);
			holder.sixes = (TextView) convertView.findViewById(R.id.crick_tv_6s);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// Every player on the scorecard is checked, and the last id match wins. If the batsman id
		// is absent, name stays null and the name view shows empty text.
		String name = null;
		for (int i = 0; i < SharedData.getScoreCard().getPlayers().size(); i++) {
			if (list.get(position).getBatsmanId().equals(SharedData.getScoreCard().getPlayers().get(i).getId())) {
				name = SharedData.getScoreCard().getPlayers().get(i).getfName();
			}

		}
		// Both typefaces are loaded from assets on every getView call. The dismissal text uses
		// bold, and all other fields use regular.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
		Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
		holder.batsman.setTypeface(tf);
		holder.out.setTypeface(tf1);
		holder.run.setTypeface(tf);
		holder.ball.setTypeface(tf);
		holder.fours.setTypeface(tf);
		holder.sixes.setTypeface(tf);
		holder.batsman.setText(name);
		holder.out.setText(list.get(position).getOutdescription());
		holder.run.setText(list.get(position).getRun());
		holder.ball.setText(list.get(position).getBall());
		holder.fours.setText(list.get(position).getFour());
		holder.sixes.setText(list.get(position).getSix());

		return convertView;
	}

	static class ViewHolder {
		TextView batsman, out, run, ball, fours, sixes;

	}

}
