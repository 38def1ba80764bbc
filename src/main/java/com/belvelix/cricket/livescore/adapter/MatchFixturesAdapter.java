/*
 * Backs an expandable recycler list of upcoming fixtures. Each parent row shows a MatchParentVO
 * title. Each child card shows one Matches item: flags loaded from the team ids, start date and
 * time, a trimmed description and the venue. Team names come from the shared schedule's country
 * list, matched by id. When a name can't be resolved, the card falls back to splitting the match
 * description.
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
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.holder.ExpandableRowHolder;
import com.belvelix.cricket.livescore.holder.FixtureCardHolder;
import com.belvelix.data.fixtures.Country;
import com.belvelix.data.fixtures.Matches;
import com.belvelix.ui.MatchParentVO;

import java.util.List;

public class MatchFixturesAdapter extends ExpandableRecyclerAdapter<ExpandableRowHolder, FixtureCardHolder> {

	LayoutInflater inflater;

	ImageLoader mImageLoader;
	Context mactivity;

	/**
	 * Caches the inflater, the Volley ImageLoader used for the flag images, and the context, which
	 * each bind uses to load the typeface asset.
	 */
	public MatchFixturesAdapter(Context context, List<com.adapter.base.model.ParentObject> itemList) {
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
		// Each bind resets rotation to zero and makes R.id.rero the clickable view, so a recycled
		// parent row starts in the same state.
		parentViewHolder.setRotation(0.0f);
		parentViewHolder.setClickableView(R.id.rero);

	}

	@Override
	public void onBindChildViewHolder(FixtureCardHolder childViewHolder, int childPosition, Object child) {
		String team1 = null;
		String team2 = null;
		Matches item = (Matches) child;

		// The {teamId} placeholder is replaced by the raw team id string. For example, id "2"
		// yields a path ending in team_2_50.png.
		String t1img = new StringBuffer("http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png")
				.toString().replace("{teamId}", item.getTeam1());
		String t2img = new StringBuffer("http://sng.mapps.cricbuzz.com/cbzandroid/2.0/flags/team_{teamId}_50.png")
				.toString().replace("{teamId}", item.getTeam2());
		childViewHolder.team1Flag.setImageUrl(t1img, mImageLoader);
		childViewHolder.team2Flag.setImageUrl(t2img, mImageLoader);
		// The start date and start time are joined with a single space.
		childViewHolder.date.setText(item.getStrtdt() + " " + item.getStrttm());
		// Only the exact text ", Day 1" is removed. For example, "A vs B, 1st Test, Day 1" becomes
		// "A vs B, 1st Test". A description containing "Day 1" without a leading comma and space
		// is shown unchanged.
		if (item.getDesc().contains("Day 1")) {
			String header = item.getDesc().replace(", Day 1", "");
			childViewHolder.header.setText(header);
		} else
			childViewHolder.header.setText(item.getDesc());

		// The typeface is loaded from assets again on every child bind.
		Typeface tf = Typeface.createFromAsset(mactivity.getAssets(), "RobotoCondensed-Bold.ttf");
		childViewHolder.date.setTypeface(tf);
		childViewHolder.header.setTypeface(tf);
		childViewHolder.team1Name.setTypeface(tf);
		childViewHolder.team2Name.setTypeface(tf);
		childViewHolder.status.setTypeface(tf);
		// Fixture cards never show scores, so both score views are hidden on each bind.
		childViewHolder.team1Score.setVisibility(View.GONE);
		childViewHolder.team2Score.setVisibility(View.GONE);

		// Every country is checked, and ids match case-insensitively. A later match overwrites an
		// earlier one. A team with no match keeps its null name.
		List<Country> countries = SharedData.getSchedule().getCountry();
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).getId().equalsIgnoreCase(item.getTeam1())) {
				team1 = countries.get(i).getName();
			}
			if (countries.get(i).getId().equalsIgnoreCase(item.getTeam2())) {
				team2 = countries.get(i).getName();

			}
		}
		try {
			// throws when a team name was not found, falling back to the description
			if (team1.equals("")) {
				team1.equals("");

			}
			// This check is reached only when team1 was resolved. A null team2 also throws here,
			// so both names then come from the description.
			if (team2.equals("")) {
				team2.equals("");
			}
			childViewHolder.team1Name.setText(team1);
			childViewHolder.team2Name.setText(team2);
		} catch (Exception e) {
			// The fallback splits the text before the first comma at "vs". For example, "India vs
			// Pakistan, 3rd ODI" gives team 1 " India " and team 2 " Pakistan". Without "vs", team 1
			// is that whole text and team 2 keeps the name found above, if any.
			String[] teams = item.getDesc().split(",")[0].split("vs");
			childViewHolder.team1Name.setText(" " + teams[0]);
			childViewHolder.team2Name.setText(teams.length > 1 ? teams[1] : team2);

		}
		// The status view shows the value of getVnu().
		childViewHolder.status.setText(item.getVnu());
	}

}
