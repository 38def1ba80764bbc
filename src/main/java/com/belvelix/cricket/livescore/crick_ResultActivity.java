/*
 * Shows cricket results in three tabs, International, Domestic and T20. Each tab is a
 * crick_ResultFragment created with its position plus one, so the tabs get 1, 2 and 3. onCreate
 * sets a toolbar with a custom RESULTS title in the bold asset font and a banner ad, may request
 * an interstitial, and binds a sliding tab layout to the pager. The up arrow finishes the
 * activity.
 */
package com.belvelix.cricket.livescore;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.fragment.crick_ResultFragment;
import com.belvelix.tabs.crick_SlidingScoreTabLayout;

import java.util.Random;

public class crick_ResultActivity extends CricketBaseActivity {

	public ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crick_activity_scores);
		Toolbar toolbar = (Toolbar) findViewById(R.id.crick_toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"RobotoCondensed-Bold.ttf");
		// The built-in title is hidden, so the custom view set after the banner call is what shows
		// RESULTS.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.crick_titleview, null);
		TextView title = (TextView) titleView.findViewById(R.id.title);
		title.setText("RESULTS");
		title.setTypeface(typeface);

		new AdManager().showBanner(getApplicationContext(), findViewById(R.id.ad_view));
        getSupportActionBar().setCustomView(titleView);
		// nextInt(2) returns 0 or 1 with equal odds, so roughly half of the creations of this
		// screen request an interstitial.
		if (new Random().nextInt(2) == 0)
			new AdManager().showInterstitial(getApplicationContext());
		viewPager = (ViewPager) findViewById(R.id.crick_pager);
		viewPager.setAdapter(new ResultPagerAdapter());
		crick_SlidingScoreTabLayout tabLayout = (crick_SlidingScoreTabLayout) findViewById(R.id.crick_tabs);
		// Each tab is drawn from crick_tab_indicator, with its title placed in text1 using the
		// bold typeface loaded above.
		tabLayout.setTabViewResources(typeface, R.layout.crick_tab_indicator,
				R.id.text1);
		tabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.crick_indicator));
		tabLayout.setDistributeEvenly(true);
		tabLayout.setViewPager(viewPager);

	}

	/**
	 * getItem has no per-position switch because all three tabs use the same fragment type and
	 * differ only in the number passed to create. getCount keeps positions to 0, 1 and 2.
	 */
	public class ResultPagerAdapter extends FragmentStatePagerAdapter {
		public ResultPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			return crick_ResultFragment.create(position + 1);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The empty-string default means a position outside 0 to 2 gets a blank title rather
			// than null.
			CharSequence title = "";
			switch (position) {
			case 0:
				title = "International";
				break;
			case 1:
				title = "Domestic";
				break;
			case 2:
				title = "T20";
				break;
			}
			return title;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The home id is the up arrow enabled in onCreate, and this screen closes by finishing
		// rather than opening a parent.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
