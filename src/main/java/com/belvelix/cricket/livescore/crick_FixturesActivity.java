/*
 * Shows fixtures in three swipeable tabs (International, Domestic and T20), backed by
 * crick_FixturesFragment pages and a crick_SlidingScoreTabLayout strip bound to the ViewPager.
 * onCreate reports the screen to the analytics tracker, puts a fixed FIXTURES title in a custom
 * action bar view, and places a banner and, with even odds, an interstitial. The up button
 * finishes the activity.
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
import com.belvelix.cricket.livescore.fragment.crick_FixturesFragment;
import com.belvelix.start.MyApplication;
import com.belvelix.tabs.crick_SlidingScoreTabLayout;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Random;

public class crick_FixturesActivity extends CricketBaseActivity {

    /**
     * Assigned in onCreate and then handed to the tab strip.
     */
    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crick_activity_scores);
        Toolbar toolbar = (Toolbar) findViewById(R.id.crick_toolbar);

        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.setScreenName("crick_FixturesActivity");

        tracker.send(new HitBuilders.AppViewBuilder().build());
        if (toolbar != null) {
            setSupportActionBar(toolbar);

        }
        Typeface tf = Typeface.createFromAsset(getAssets(),"RobotoCondensed-Bold.ttf");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.crick_titleview, null);


        ((TextView) (customView.findViewById(R.id.title))).setText("FIXTURES");
        ((TextView) (customView.findViewById(R.id.title))).setTypeface(tf);
        new AdManager().showBanner(getApplicationContext(), findViewById(R.id.ad_view));

        getSupportActionBar().setCustomView(customView);

        // nextInt(2) gives 0 or 1 with equal odds, so about half of the visits request an
        // interstitial.
        if (new Random().nextInt(2) == 0) {
            new AdManager().showInterstitial(getApplicationContext());
        }

        this.pager = (ViewPager) findViewById(R.id.crick_pager);
        FixturesPagerAdapter adapter = new FixturesPagerAdapter();
        this.pager.setAdapter(adapter);

        crick_SlidingScoreTabLayout tabLayout = (crick_SlidingScoreTabLayout) findViewById(R.id.crick_tabs);
        // Each tab uses the crick_tab_indicator layout with its text1 view, drawn in the same
        // condensed bold font as the title.
        tabLayout.setCustomTabView(tf, R.layout.crick_tab_indicator, R.id.text1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.crick_indicator));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(pager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_splash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        }
        if (!consumed) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * FragmentStatePagerAdapter keeps only the saved state of pages that move out of view, so
     * fragments are rebuilt through getItem as the user swipes.
     */
    public class FixturesPagerAdapter extends FragmentStatePagerAdapter {
        public FixturesPagerAdapter() {
            super(crick_FixturesActivity.this.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // Must stay in step with the three titles in getPageTitle and the three category
            // numbers passed by getItem.
            return 3;
        }

        @Override
        public Fragment getItem(int pos) {
            // Pages are 0-based and the fragment takes a 1-based value: position 0 (International)
            // creates create(1), and position 2 (T20) creates create(3).
            return crick_FixturesFragment.create(pos + 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position outside 0 to 2 matches no case and gets an empty title.
            String title="";
            switch (position){
                case 0:
                    title="International";
                    break;
                case 1:
                    title="Domestic";
                    break;
                case 2:
                    title="T20";
                    break;
            }
            return title;
        }
    }

}
