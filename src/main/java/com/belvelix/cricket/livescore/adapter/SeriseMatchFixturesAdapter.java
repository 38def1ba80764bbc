/*
 * Backs an expandable recycler list of series matches. Each parent row shows a MatchParentVO
 * title. Each child card shows one ResultMatches item, reading its nested team, header and
 * miniscore objects: flags and full names from the teams, and date, description, match number and
 * status from the header. Both scores come from the miniscore and are placed by comparing the
 * batting team id with team 1's id.
 */
package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adapter.base.adapter.ExpandableRecyclerAdapter;
import com.android.volley.toolbox.ImageLoader;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.holder.ExpandableRowHolder;
import com.belvelix.cricket.livescore.holder.FixtureCardHolder;
import com.belvelix.data.ResultMatches;
import com.belvelix.ui.MatchParentVO;

import java.util.List;

public class SeriseMatchFixturesAdapter extends ExpandableRecyclerAdapter<ExpandableRowHolder, FixtureCardHolder> {

	LayoutInflater inflater;

	ImageLoader mImageLoader;
	Context mactivity;

	/**
	 * Accepts a list of any ParentObject subtype.
	 */
	public SeriseMatchFixturesAdapter(Context context, List<? extends com.adapter.base.model.ParentObject> itemList) {
		super(context, itemList);
		inflater = LayoutInflater.from(context);
		mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
		mactivity = context;
	}

	@Override
	public ExpandableRowHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
		View view = inflater.inflate(R.layout.expandeble_row, parentViewGroup, false);
		ExpandableRowHolder holder = new ExpandableRowHolder(view);
		return holder;
	}

	@Override
	public FixtureCardHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
		View view = inflater.inflate(R.layout.crick_fixture_card, childViewGroup, false);
		FixtureCardHolder holder = new FixtureCardHolder(view);
		return holder;
	}

	@Override
	public void onBindParentViewHolder(ExpandableRowHolder parentViewHolder, int parentPosition, Object parent) {
		MatchParentVO vo = (MatchParentVO) parent;
		parentViewHolder.matchText.setText(vo.getTitle());
		parentViewHolder.setRotation(0.0f);
		parentViewHolder.setClickableView(R.id.rero);

	}

	@Override
	public void onBindChildViewHolder(FixtureCardHolder childViewHolder, int childPosition, Object child) {

		ResultMatches item = (ResultMatches) child;
		// Each flag path is built by putting the team object's id into the {teamId} placeholder.
		String t1img = new StringBuffer("http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png")
				.toString().replace("{teamId}", item.getTeam1().getId());
		String t2img = new StringBuffer("http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png")
				.toString().replace("{teamId}", item.getTeam2().getId());
		childViewHolder.team1Flag.setImageUrl(t1img, mImageLoader);
		childViewHolder.team2Flag.setImageUrl(t2img, mImageLoader);
		// The date text is the header's start date and start time, joined with one space.
		childViewHolder.date.setText(item.getHeader().getStartdt() + " " + item.getHeader().getStTme());
		// For example, a description "A vs B" and match number "2nd ODI" give "A vs B, 2nd ODI".
		childViewHolder.header.setText(item.getHeader().getMchDesc() + ", " + item.getHeader().getMnum());
		// Unlike the fixtures card, the two score views also get the bold typeface, because this
		// card fills them.
		Typeface tf = Typeface.createFromAsset(mactivity.getAssets(), "RobotoCondensed-Bold.ttf");
		childViewHolder.date.setTypeface(tf);
		childViewHolder.header.setTypeface(tf);
		childViewHolder.team1Name.setTypeface(tf);
		childViewHolder.team2Name.setTypeface(tf);
		childViewHolder.team1Score.setTypeface(tf);
		childViewHolder.team2Score.setTypeface(tf);
		childViewHolder.status.setTypeface(tf);

		childViewHolder.team1Name.setText(item.getTeam1().getfName());
		childViewHolder.team2Name.setText(item.getTeam2().getfName());
		childViewHolder.status.setText(item.getHeader().getStatus());
		// If the miniscore or its batting id is missing, both score views are cleared, so a
		// recycled card shows no earlier match's scores.
		try {
			// When the batting team id equals team 1's id, team1Score gets the batting score and
			// team2Score the bowling score; otherwise the two are swapped. For example, batteamid
			// "5" with team 1 id "5" puts batteamscore in team1Score.
			if (item.getMiniscore().getBatteamid().equals(item.getTeam1().getId())) {
				childViewHolder.team1Score.setText(item.getMiniscore().getBatteamscore());
				childViewHolder.team2Score.setText(item.getMiniscore().getBowlteamscore());
			} else {
				childViewHolder.team1Score.setText(item.getMiniscore().getBowlteamscore());
				childViewHolder.team2Score.setText(item.getMiniscore().getBatteamscore());
			}

		} catch (Exception e) {
			childViewHolder.team1Score.setText("");
			childViewHolder.team2Score.setText("");
		}
	}

}
