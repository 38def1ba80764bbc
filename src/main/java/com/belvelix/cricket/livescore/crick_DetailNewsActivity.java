/*
 * Shows one news item: the headline from SharedData.getDetailNews() goes in a custom action bar
 * title, and the story fragments are joined as HTML in a WebView. On creation it reports a screen
 * view to the analytics tracker, places a banner ad and, with even odds, an interstitial. The
 * toolbar's up button finishes the activity.
 */
package com.belvelix.cricket.livescore;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvelix.AdManager;
import com.belvelix.start.MyApplication;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Random;

public class crick_DetailNewsActivity extends CricketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crick_activity_detailnews);
        Toolbar toolbar = (Toolbar) findViewById(R.id.crick_toolbar);

        tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerType.APP_TRACKER);
        tracker.setScreenName("crick_DetailNewsActivity");

        tracker.send(new HitBuilders.AppViewBuilder().build());

        if (toolbar != null) {
            setSupportActionBar(toolbar);

        }
        // The font file must be present in assets, because createFromAsset throws when it cannot
        // load it.
        Typeface tf = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Bold.ttf");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.crick_titleview, null);

        ((TextView) (customView.findViewById(R.id.title))).setText(SharedData.getDetailNews().getHline());
        ((TextView) (customView.findViewById(R.id.title))).setTypeface(tf);

        getSupportActionBar().setCustomView(customView);

        new AdManager().showBanner(getApplicationContext(), findViewById(R.id.ad_view));
        // nextInt(2) returns 0 or 1, so an interstitial is requested on about half of the
        // openings.
        if (new Random().nextInt(2) == 0) {
            new AdManager().showInterstitial(getApplicationContext());
        }

        WebView webView = (WebView) findViewById(R.id.crick_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        String stories = "";
        // Story parts are joined in order with no separator, so each part must carry its own
        // markup; an empty story loads an empty page.
        for (String s : SharedData.getDetailNews().getStory()) {
            stories += s;
        }
        // The text is loaded as UTF-8 HTML with empty base and history URLs.
        webView.loadDataWithBaseURL("", stories, "text/html", "UTF-8", "");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_splash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        // Only the up/home item is handled here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        }
        if (!consumed) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


}
