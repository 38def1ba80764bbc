/*
 * Shows a vertical card list of news stories taken from SharedData.getNews().getStories(), under a
 * toolbar whose title is a custom view reading NEWS in the bold asset font. Nothing here downloads
 * the stories, so SharedData must already hold them when this activity starts. A banner ad fills
 * ad_view, and the up arrow finishes the activity.
 */
package com.belvelix.cricket.livescore;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.adapter.crick_NewsAdapter;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.HitBuilders;

public class crick_NewsActivity extends CricketBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crick_activity_news);
		Toolbar toolbar = (Toolbar) findViewById(R.id.crick_toolbar);
		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);

		tracker.setScreenName("crick_NewsActivity");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		// The getSupportActionBar calls below dereference the result without a check. They rely on
		// an action bar existing, either from this toolbar or from the theme.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			
		}
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"RobotoCondensed-Bold.ttf");
		// The built-in title is hidden and the custom title view is shown instead, so the NEWS
		// text carries the asset typeface.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.crick_titleview, null);
		TextView title = (TextView) titleView.findViewById(R.id.title);
		title.setText("NEWS");
		title.setTypeface(typeface);
		getSupportActionBar().setCustomView(titleView);

		new AdManager().showBanner(getApplicationContext(), findViewById(R.id.ad_view));
		RecyclerView rv = (RecyclerView) findViewById(R.id.crick_cardList);
		// Fixed size tells the RecyclerView that changes to the adapter's items do not change its
		// own size, so an item change does not force a relayout of the list view itself.
		rv.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(llm);

		// The adapter receives both this activity and the RecyclerView itself along with the story
		// list.
		rv.setAdapter(new crick_NewsAdapter(this, rv, SharedData.getNews()
				.getStories()));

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

		// android.R.id.home is the up arrow enabled in onCreate. Finishing returns to whichever
		// activity started this one.
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
