/*
 * Holds the sliding tab strip and view pager of one ranking_row child. RankingAdapter gives the
 * pager a new adapter on each bind and then links the tabs to that pager.
 */
package com.belvelix.cricket.livescore.holder;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.adapter.base.holder.ChildViewHolder;
import com.belvelix.cricket.livescore.R;
import com.belvelix.tabs.crick_SlidingTabLayout;

public class RankingHolder extends ChildViewHolder {

	public crick_SlidingTabLayout tabs;
	public ViewPager pager;

	public RankingHolder(View containerView) {
		super(containerView);

		tabs = (crick_SlidingTabLayout) containerView.findViewById(R.id.crick_tabs);
		pager = (ViewPager) containerView.findViewById(R.id.crick_pager);

	}
}
