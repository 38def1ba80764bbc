/*
 * Screen that lists the points-table series in a spinner and shows the standings of the chosen
 * series as tabbed pages. The series list comes from SharedData.getPointsTable, which must already
 * be set. Choosing a series fetches its URL through RemoteDataFetcher on an io thread, and
 * showStandings then runs on the main thread. It parses the "group" object into a map of group
 * names to team rows and stores that map in SharedData. It then attaches a new
 * StandingsPagerAdapter, with one crick_StandingFragment per group, and binds the tab strip to the
 * pager.
 */
package com.belvelix.cricket.livescore;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.fragment.crick_StandingFragment;
import com.belvelix.data.standing.PointTableSeriesData;
import com.belvelix.data.standing.QualifyingGroup;
import com.belvelix.start.LoadingActivity;
import com.belvelix.start.MyApplication;
import com.belvelix.tabs.crick_SlidingScoreTabLayout;
import com.google.gson.JsonSyntaxException;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class crick_StandingsActivity extends CricketBaseActivity {

    public ViewPager viewPager;
    private Spinner spinner;
    private LinearLayout loadingLayout;
    private Typeface titleTypeface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crick_activity_point);

        Toolbar toolbar = (Toolbar) findViewById(R.id.crick_toolbar);
        // The tracker field is not declared here; the screen view is reported under this class's
        // simple name.
        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);

        tracker.setScreenName(crick_StandingsActivity.class.getSimpleName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // An adsToken of 1 places the native banner in the nativefb view; any other value uses the
        // nativad view.
        if (LoadingActivity.adsToken ==1)
            new AdManager().showNativeBanner(getApplicationContext(), findViewById(R.id.nativefb));

        else new AdManager().showNativeBanner(getApplicationContext(), findViewById(R.id.nativad));

        titleTypeface = Typeface.createFromAsset(getAssets(), "ANITA_SEMI_SQUARE.TTF");
        // The custom title view replaces the default title. The up button it enables is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.crick_titleview, null);
        ((TextView)customView.findViewById(R.id.title)).setText("STANDINGS");
        ((TextView)customView.findViewById(R.id.title)).setTypeface(titleTypeface);
        getSupportActionBar().setCustomView(customView);
        new AdManager().showBanner(getApplicationContext(), findViewById(R.id.ad_view));
        new AdManager().showInterstitial(getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.crick_pager);
        spinner = (Spinner) findViewById(R.id.sp_sch);
        // This call sits outside the try block, so a missing points table throws from onCreate
        // instead of being caught below.
        final List<PointTableSeriesData> pointTables = SharedData.getPointsTable().getPointsTable();
        List<String> pointTableItems = new ArrayList<String>();
        // If anything fails while the spinner is built, the stack trace is printed and the spinner
        // is left without a selection listener.
        try {
            for (int i = 0; i < pointTables.size(); i++) {
                pointTableItems.add(pointTables.get(i).getSeriesName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, pointTableItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            loadingLayout = (LinearLayout) findViewById(R.id.avilen);
            // The overlay starts hidden; the selection listener shows it while a request runs.
            loadingLayout.setVisibility(View.GONE);
            // A Spinner reports its initial selection once its adapter is set and laid out, so the
            // first series is fetched without any user action.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Covers the screen while the request runs. showStandings or showError hides it again.
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The position indexes pointTables directly, because the spinner items were
                    // added in the same order by a single loop.
                    RemoteDataFetcher remoteDataFetcher = new RemoteDataFetcher(
                            crick_StandingsActivity.this,
                            pointTables.get(position).getUrl()
                    );
                    final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
                    disposables.add(remoteDataFetcher.createObservable()
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {
                                @Override
                                public void onNext(String s) {
                                    onStandings(s);
                                }

                                void onStandings(String s) {
                                    showStandings(s);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showError(e);
                                }

                                @Override
                                public void onComplete() {
                                    Log.d("", "Completed");
                                    // Disposes this selection's container once its single value
                                    // has been delivered.
                                    disposables.dispose();
                                }
                            }));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Hides the overlay and shows the throwable's toString text in a long toast.
     */
    private void showError(Throwable e) {
        loadingLayout.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
    }

    private void showStandings(String data) {
        try {
            loadingLayout.setVisibility(View.GONE);
            // The response must be a JSON object with a "group" object. If either is missing, a
            // JSONException is caught by the generic handler below; the overlay is already hidden
            // and the pager keeps its previous adapter.
            JSONObject json = new JSONObject(data);
            JSONObject group = json.getJSONObject("group");
            SharedData.setStandingsGroups(parseStandings(group));

            // A new adapter is attached for each response, so the pages are rebuilt from the newly
            // stored map.
            viewPager.setAdapter(new StandingsPagerAdapter());
            // Any exception from this refresh is ignored.
            try{viewPager.getAdapter().notifyDataSetChanged();
            }catch (Exception e){}
            crick_SlidingScoreTabLayout tabLayout = (crick_SlidingScoreTabLayout) findViewById(R.id.crick_tabs);
            // The tab strip is configured again for each response; setViewPager takes its tab
            // titles from the adapter's getPageTitle.
            tabLayout.setCustomTabView(titleTypeface, R.layout.crick_tab_indicator, R.id.text1);
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.crick_indicator));
            tabLayout.setDistributeEvenly(true);
            tabLayout.setViewPager(viewPager);
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns each key of the group object into one map entry. The value under each key must be an
     * array of team objects. Each field is read with getInt, getString or getDouble, which throw
     * JSONException when the field is missing or cannot be converted, and that aborts the whole
     * parse. Example: {"A":[{team}],"B":[]} gives A mapped to one row and B mapped to an empty
     * list; an empty object gives an empty map.
     */
    public static Map<String, List<QualifyingGroup>> parseStandings(JSONObject data) throws JSONException {
        Iterator iterator = data.keys();
        // A HashMap keeps no insertion order, so the page order, which follows this map's
        // iteration, can differ from the key order in the JSON.
        Map<String, List<QualifyingGroup>> standingsGroups = new HashMap<>();

        List<String> groups = new ArrayList<>();
        // All keys are copied into a list before any values are read.
        while (iterator.hasNext())
            groups.add((String) iterator.next());

        for (String group : groups) {
            JSONArray groupValue = data.getJSONArray(group);
            List<QualifyingGroup> qualifyingGroups = new ArrayList<>();

            for (int i = 0; i < groupValue.length(); i++) {
                JSONObject team = groupValue.getJSONObject(i);
                QualifyingGroup qualifyingGroup = new QualifyingGroup();
                qualifyingGroup.setTeamId(team.getInt("teamId"));
                qualifyingGroup.setTeamName(team.getString("teamName"));
                qualifyingGroup.setPlayed(team.getInt("played"));
                qualifyingGroup.setWon(team.getInt("won"));
                qualifyingGroup.setLost(team.getInt("lost"));
                qualifyingGroup.setNoresults(team.getInt("noresults"));
                qualifyingGroup.setTie(team.getInt("tie"));
                qualifyingGroup.setPointsscored(team.getInt("pointsscored"));
                qualifyingGroup.setRunrate(team.getString("runrate"));
                qualifyingGroup.setDraw(team.getInt("draw"));
                qualifyingGroup.setForValue(team.getString("forValue"));
                qualifyingGroup.setQuotient(team.getDouble("quotient"));
                qualifyingGroup.setAgainstValue(team.getString("againstValue"));
                qualifyingGroups.add(qualifyingGroup);
            }
            standingsGroups.put(group, qualifyingGroups);
        }
        return standingsGroups;
    }



    public class StandingsPagerAdapter extends FragmentStatePagerAdapter {
        public StandingsPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are numbered from 1 for the fragment, so page 0 creates fragment index 1.
            return crick_StandingFragment.create(position + 1);
        }

        @Override
        public int getCount() {
            // One page per group. This relies on showStandings storing the map before it attaches
            // the adapter.
            return SharedData.getStandingsGroups().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each call copies the key set into an array, so page i is titled with the i-th key in
            // the map's iteration order. This matches the page order only while the stored map
            // stays the same.
            Set<String> keys = SharedData.getStandingsGroups().keySet();
            String[] titles = new String[keys.size()];
            keys.toArray(titles);
            return titles[position];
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
        switch (item.getItemId())
        {
            // The toolbar's up button closes this screen instead of navigating to a parent screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
