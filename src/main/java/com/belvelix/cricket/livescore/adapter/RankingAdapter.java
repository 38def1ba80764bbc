/*
 * Backs an expandable recycler list of standings. Each parent row shows a MatchParentVO title.
 * Each child row holds a tab strip and a view pager built from a map of group names to qualifying
 * groups. During binding, the map is stored in a shared field that a new SectionsPagerAdapter
 * copies when it is constructed. Each page is a crick_StandingFragment created from its position,
 * and each tab title is the matching map key.
 */
package com.belvelix.cricket.livescore.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adapter.base.adapter.ExpandableRecyclerAdapter;
import com.android.volley.toolbox.ImageLoader;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.VolleySingleton;
import com.belvelix.cricket.livescore.fragment.crick_StandingFragment;
import com.belvelix.cricket.livescore.holder.ExpandableRowHolder;
import com.belvelix.cricket.livescore.holder.RankingHolder;
import com.belvelix.data.standing.QualifyingGroup;
import com.belvelix.ui.MatchParentVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class RankingAdapter extends ExpandableRecyclerAdapter<ExpandableRowHolder, RankingHolder> {

	LayoutInflater inflater;

	/**
	 * Holds the map from the most recent child bind. It must be set before a SectionsPagerAdapter
	 * is constructed, because the pager adapter copies it at that moment.
	 */
	Map<String, List<QualifyingGroup>> groups;

	ImageLoader mImageLoader;
	Context mactivity;
	Typeface tf;
	FragmentManager fragmentManager;

	/**
	 * The bold typeface is loaded once here and reused for the tab text. The fragment manager is
	 * shared by every pager adapter this list creates.
	 */
	public RankingAdapter(Context context, List<com.adapter.base.model.ParentObject> itemList, FragmentManager fragmentManager) {
		super(context, itemList);
		inflater = LayoutInflater.from(context);
		mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
		mactivity = context;
		tf = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
		this.fragmentManager = fragmentManager;

	}

	@Override
	public ExpandableRowHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
		View view = inflater.inflate(R.layout.expandeble_row, parentViewGroup, false);
		ExpandableRowHolder holder = new ExpandableRowHolder(view);
		return holder;
	}

	@Override
	public RankingHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
		View view = inflater.inflate(R.layout.ranking_row, childViewGroup, false);
		RankingHolder holder = new RankingHolder(view);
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
	public void onBindChildViewHolder(RankingHolder childViewHolder, int childPosition, Object child) {
		// Each pager adapter keeps the map of the row it was made for.
		groups = (Map<String, List<QualifyingGroup>>) child;

		// The pager adapter is created after the field is assigned, so it captures this row's map.
		// A new adapter is made on every bind.
		SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter();
		childViewHolder.pager.setAdapter(sectionsPagerAdapter);

		// The tab view, indicator color and even spacing are set before setViewPager links the
		// tabs to the pager.
		childViewHolder.tabs.setCustomTabView(tf, R.layout.crick_tab_indicator, R.id.text1);
		childViewHolder.tabs.setSelectedIndicatorColors(mactivity.getResources().getColor(R.color.crick_indicator));
		childViewHolder.tabs.setDistributeEvenly(true);
		childViewHolder.tabs.setViewPager(childViewHolder.pager);

	}

	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * This final copy fixes the map for this adapter, even if a later bind reassigns the outer
		 * field.
		 */
		final Map<String, List<QualifyingGroup>> groups = RankingAdapter.this.groups;

		public SectionsPagerAdapter() {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Only the page position is passed. The map itself is not handed to the fragment.
			return crick_StandingFragment.create(position);
		}

		@Override
		public int getCount() {
			// There is one page per map key, so an empty map gives no pages.
			return groups.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title for page n is the n-th key in the map's iteration order. The key array is
			// rebuilt on every call.
			String tab[] = null;
			Set<String> keys = groups.keySet();
			tab = keys.toArray(new String[keys.size()]);
			return tab[position];

		}
	}

}
