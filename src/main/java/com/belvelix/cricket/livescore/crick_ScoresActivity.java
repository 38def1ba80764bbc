/*
 * Shows one match in three tabs, Ball by Ball, Scores and Squads, and keeps it current by
 * downloading three JSON documents for the match path held by SharedData's mini scorecard.
 * fetchAllData wraps the blocking loadJsonInto in an Observable. applyData then runs on the main
 * thread, parses the three texts into SharedData and makes the pager rebuild every page. A load
 * starts on a pull-to-refresh gesture, or on a ten-second timer between onResume and onPause.
 * Every subscription is kept in disposables, which onPause disposes and replaces and onDestroy
 * disposes.
 */
package com.belvelix.cricket.livescore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelix.AdManager;
import com.belvelix.cricket.livescore.fragment.BaseFragment;
import com.belvelix.cricket.livescore.fragment.crick_BallbyBallFragment;
import com.belvelix.cricket.livescore.fragment.crick_ScoresFragment;
import com.belvelix.cricket.livescore.fragment.crick_SquadsFragment;
import com.belvelix.data.CurrentMatches;
import com.belvelix.data.MiniScoreCard;
import com.belvelix.data.ScoreCard;
import com.belvelix.start.MyApplication;
import com.belvelix.tabs.crick_SlidingScoreTabLayout;
import com.belvelix.ui.CustomViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.android.gms.analytics.HitBuilders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class crick_ScoresActivity extends CricketBaseActivity implements
		OnRefreshListener {

	public CustomViewPager viewPager;
	private PullToRefreshLayout pullToRefreshLayout;
	public boolean isRefreshing;
	/**
	 * Read once in onCreate, so SharedData must already hold a mini scorecard when this activity
	 * starts. applyData later replaces that scorecard, but this path keeps its first value, so the
	 * URLs do not change afterwards.
	 */
	private String matchDatapath;

    /**
     * Holds the pull subscription and the timed reload subscription. Because onPause swaps in a
     * new container, code must add to the field each time rather than keep an earlier reference to
     * it.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	/**
	 * These fields are written on a background thread by loadJsonInto and read on the main thread
	 * by applyData. All three start out null, so applyData does nothing until one full load has
	 * succeeded.
	 */
	String matchesJson, commentaryJson;
	String scorecardJson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crick_activity_main_scores);
		new AdManager().showBanner(getApplicationContext(), findViewById(R.id.ad_view));
		tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
		tracker.setScreenName("crick_ScoresActivity");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		Toolbar toolbar = (Toolbar) findViewById(R.id.crick_toolbar);

		isRefreshing = false;
		matchDatapath = SharedData.getMiniScoreCard().getDatapath();
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"RobotoCondensed-Bold.ttf");
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.crick_ptr_layout);
		// allChildrenArePullable lets a pull on any child view start a refresh, and the library
		// then calls onRefreshStarted on this activity.
		ActionBarPullToRefresh.from(this).allChildrenArePullable()
				.listener(this).setup(pullToRefreshLayout);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		View titleView = LayoutInflater.from(this).inflate(
				R.layout.crick_titleview, null);
		((TextView) titleView.findViewById(R.id.title)).setText(getString(R.string.app_name));
        getSupportActionBar().setCustomView(titleView);
		// nextInt(2) gives 0 or 1 with equal odds, so roughly half of the creations of this screen
		// request an interstitial.
		if (new Random().nextInt(2) == 0)
			new AdManager().showInterstitial(getApplicationContext());
		// Paging is switched off on the custom pager, so the tabs bound below are the intended way
		// to move between pages.
		viewPager = (CustomViewPager) findViewById(R.id.crick_pager);
		viewPager.setAdapter(new ScoresPagerAdapter());
		viewPager.setPagingEnabled(false);
		crick_SlidingScoreTabLayout tabLayout = (crick_SlidingScoreTabLayout) findViewById(R.id.crick_tabs);

		tabLayout.setTabViewResources(typeface, R.layout.crick_tab_indicator,
				R.id.text1);
		tabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.crick_indicator));
		tabLayout.setDistributeEvenly(true);
		tabLayout.setViewPager(viewPager);

	}

	@Override
	public void onRefreshStarted(View view) {
		// Marks a user pull, so applyData calls pullToRefreshLayout.setRefreshComplete() only after a pull and not
		// after timed reloads.
		isRefreshing = true;

		// The downloads run on an IO thread, and results return on the main thread because
		// applyData touches views. Adding the subscription to disposables lets onPause or
		// onDestroy cut it off if the activity goes away mid-load.
		disposables.add(
                fetchAllData()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                            @Override
                            public void onNext(Object result) {
                                // The emitted value is always the empty string and carries no
                                // data; applyData reads the JSON fields that loadJsonInto wrote.
                                onDataRefreshed((String) result);
                            }

                            public void onDataRefreshed(String result) {
                                applyData();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // applyData is not reached on failure, so the spinner is stopped
                                // here. isRefreshing is cleared so that a later timed reload does
                                // not try to complete a pull that has already ended.
                                pullToRefreshLayout.setRefreshComplete();
                                isRefreshing = false;
                                Toast.makeText(crick_ScoresActivity.this, "Error Occured!", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onComplete() {
                                Log.d("", "Completed");
                            }

                        }));

    }

    /**
     * Each subscription starts its own set of three downloads on whatever thread subscribes.
     * loadJsonInto reports its own failures to the emitter, so this catch only sees exceptions
     * thrown outside that method's try block.
     */
    public Observable<String> fetchAllData() {
        return Observable.create(
                emitter -> {
                    try {
                        loadJsonInto(emitter);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Downloads matches, then commentary, then scorecard, each over its own connection. The fields
     * are written one at a time, so a failure partway keeps the earlier new values and the later
     * old ones. The emitter gets "" only if all three succeed, and the error otherwise.
     */
    protected Void loadJsonInto(
            ObservableEmitter<String> emitter) {
        try {
            // The path is spliced in as plain text with nothing added between it and the file
            // name. For example, a datapath of abc/ gives .../match/abc/commentary.json and
            // .../match/abc/scorecard.json.
            URL matchUrl = new URL(
                    "http://ams.mapps.cricbuzz.com/cbzandroid/2.0/currentmatches.json");
            URL miniScoreCardUrl = new URL(
                    "http://mapps.cricbuzz.com/cbzandroid/3.0/match/{datapath}commentary.json"
                            .replace("{datapath}", matchDatapath));
            URL scorecardUrl = new URL(
                    "http://mapps.cricbuzz.com/cbzandroid/3.0/match/{datapath}scorecard.json"
                            .replace("{datapath}", matchDatapath));
            Log.d("~~~~>>>", ">>" + scorecardUrl);
            // openConnection does not contact the server; each request goes out when its
            // getInputStream is called below, one after another in the order matches, commentary,
            // scorecard.
            HttpURLConnection matchConnection = (HttpURLConnection) matchUrl
                    .openConnection();
            HttpURLConnection commentaryConnection = (HttpURLConnection) miniScoreCardUrl
                    .openConnection();
            HttpURLConnection scorecardConnection = (HttpURLConnection) scorecardUrl
                    .openConnection();
            matchesJson = readStream(matchConnection.getInputStream());
            commentaryJson = readStream(commentaryConnection.getInputStream());
            scorecardJson = readStream(scorecardConnection.getInputStream());
            emitter.onNext("");
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
        return null;
    }

    protected void applyData() {
        // Once set, these fields are never reset to null. A failed reload does not reach here, so
        // the data held from before stays on screen.
        if (matchesJson != null && commentaryJson != null
                && scorecardJson != null) {
            Gson gson = new Gson();
            // The matches text must parse to a top-level JSON array. Each element is mapped to a
            // CurrentMatches object on its own, and the resulting list replaces the one in
            // SharedData.
            JsonArray matchesJsonArray = new JsonParser()
                    .parse(matchesJson).getAsJsonArray();
            List<CurrentMatches> matchesList = new ArrayList<CurrentMatches>();
            for (JsonElement el : matchesJsonArray) {
                matchesList.add(gson.fromJson(el,
                        CurrentMatches.class));
            }
            SharedData.setCurrentMatches(matchesList);
            SharedData.setMiniScoreCard(gson.fromJson(
                    commentaryJson, MiniScoreCard.class));

            // numeric innings keys are renamed so they can map to ScoreCard fields
            SharedData.setScoreCard(gson.fromJson(scorecardJson
                    .replace("\"1\" :", "\"first\" :")
                    .replace("\"2\" :", "\"second\" :")
                    .replace("\"3\" :", "\"third\" :")
                    .replace("\"4\" :", "\"fourth\" :"),
                    ScoreCard.class));
            // Only a load started by a pull ends the spinner; timed reloads leave the refresh
            // layout alone.
            if (isRefreshing) {
                pullToRefreshLayout.setRefreshComplete();
                isRefreshing = false;
            }

            // Because getItemPosition returns POSITION_NONE, this call makes the pager rebuild all
            // three pages through getItem after every successful load.
            if (viewPager != null && viewPager.getAdapter() != null) {
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

	/**
	 * Each position gets a fresh fragment from create with its position plus one, so Ball by Ball
	 * gets 1, Scores 2 and Squads 3. Positions outside 0 to 2 would return null, and getCount
	 * keeps the pager within range.
	 */
	public class ScoresPagerAdapter extends FragmentStatePagerAdapter {
		public ScoresPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
			case 0:
				fragment = crick_BallbyBallFragment.create(position + 1);
				break;
			case 1:
				fragment = crick_ScoresFragment.create(position + 1);
				break;
			case 2:
				fragment = crick_SquadsFragment.create(position + 1);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public int getItemPosition(Object object) {
			// force refresh all fragments
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title order must match getItem, since the tab layout labels each tab by its
			// position.
			CharSequence title = null;
			switch (position) {
			case 0:
				title = "Ball by Ball";
				break;
			case 1:
				title = "Scores";
				break;
			case 2:
				title = "Squads";
				break;
			}
			return title;
		}
	}

	@Override
    protected void onDestroy() {
        // onPause has already disposed and replaced the container by the time this runs, so this
        // only stops subscriptions added after the last pause, such as a pull.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Set up on every resume and disposed in onPause, so these reloads run only between resume
        // and pause. The incoming value is ignored. Each one starts a full fetchAllData, and each
        // result runs applyData; a failed one is skipped and the next still runs.
        disposables.add(
                Observable.interval(10L, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(ignored -> {
                            // The first tick arrives ten seconds after resume, not at once. Until
                            // then, or until a pull, the pages show whatever SharedData already
                            // held.
                            return fetchAllData().onErrorResumeNext(Observable.<String>empty());
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(result -> {
                            applyData();
                        })
                        .subscribe()
        );

        super.onResume();
    }

    @Override
    protected void onPause() {
        disposables.dispose();
        // a disposed container drops everything added later, so start a fresh one
        disposables = new io.reactivex.disposables.CompositeDisposable();
        super.onPause();
    }

    /**
     * Lines are joined with no separator, so "a\nb" becomes "ab". An empty stream gives "". An
     * IOException is thrown on, so no partial text is returned. The reader is closed in every case.
     */
    private String readStream(InputStream in) throws IOException {
		// Each line is appended to a new string, so the text is rebuilt once per line of the
		// response.
		String data = "";
		BufferedReader reader = null;
		try {
			String line;
			reader = new BufferedReader(new InputStreamReader(in));

			while ((line = reader.readLine()) != null) {
				data += line;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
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

		if (id == android.R.id.home) {
			// The up arrow goes through onBackPressed, so any back handling defined higher in the
			// class hierarchy applies to the toolbar arrow too.
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
