/*
 * Checks Home on the main screen against JSON feeds registered per URL: the match pager's pages,
 * their order and caps, the page indicator, the news list and the news detail screen, plus the
 * toasts when feeds fail, are missing or are cut off. The static helpers build and serve feeds,
 * open screens, wait for fragments and pager pages, and read texts from views; MatchDetailsTest
 * imports them too. Each expectation follows from the feeds served just before the screen opens or
 * refreshes.
 */
package com.belvelix.cricket.livescore;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvelix.cricket.livescore.fragment.crick_HomeFragment;
import com.belvelix.start.AppHost;
import com.belvelix.start.FeedTest;
import com.belvelix.start.StartTest;
import com.belvelix.start.TestViews;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's match pages and news list, and the news detail, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends FeedTest {

    /**
     * Feed paths Home requests: current matches, the news index, and a story detail whose id is
     * appended, as in DETAIL + 900.
     */
    static final String CURRENT = "/cbzandroid/2.0/currentmatches.json";
    static final String NEWS = "/cricbuzz-android/news/index";
    static final String DETAIL = "/cricbuzz-android/news/detail/";

    static void serve(String url, String json) {
        feeds.register(url, j(json));
    }

    /** A current match; with mini, team 2 bats (so it shows first). */
    static String match(String srs, String state, String path, boolean mini) {
        // The status text is the series name plus " status", as in Live status. Without mini no
        // scores are sent, and a page then shows -/- for them.
        return "{'srs':'" + srs + "','datapath':'" + path + "','header':{'mchState':'" + state
                + "','status':'" + srs + " status','mchDesc':'AAA vs BBB'},'team1':{'id':'1','sName':'AAA'},"
                + "'team2':{'id':'2','sName':'BBB'}" + (mini ? ",'miniscore':{'batteamid':'2','bowlteamid':'1',"
                + "'batteamscore':'120/3','bowlteamscore':'250/8','overs':'25.2','bowlteamovers':'50'}" : "") + "}";
    }

    static void serveMatches(String... matches) {
        // With no arguments this serves an empty list.
        serve(CURRENT, "[" + String.join(",", matches) + "]");
    }

    /** The main screen as LoadingActivity opens it; Home is its page 2. */
    static crick_MainActivity mainScreen() {
        return open(crick_MainActivity.class, StartTest.mainIntent());
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Only a fragment whose view exists counts, so callers can use getView() at once.
        AppHost.await(() -> find(a, type) != null);
        return find(a, type);
    }

    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Home's match pager, once the first fetch has filled it with n pages. */
    static ViewPager matchPager(crick_MainActivity a, int n) {
        ViewPager p = fragment(a, crick_HomeFragment.class).getView().findViewById(R.id.crick_pager_live);
        // Page views carry the tags pos0, pos1 and so on; checking pos0 as well as the count makes
        // sure the first page has been built, not only counted.
        AppHost.await(() -> p.getAdapter().getCount() == n && p.findViewWithTag("pos0") != null);
        return p;
    }

    /** Shows page i and returns its view. */
    static View page(ViewPager p, int i) {
        // Without smooth scrolling the page is chosen at once; a ViewPager keeps only pages near
        // the current one, hence the check for that page's tag.
        p.setCurrentItem(i, false);
        AppHost.await(() -> p.findViewWithTag("pos" + i) != null);
        return p.findViewWithTag("pos" + i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(root, id));
        }
        // Joins through List.toString, giving for example [BBB, 120/3].
        return out.toString();
    }

    /** The texts of the TextViews under v, in layout order. */
    static String texts(View v) {
        List<String> out = new ArrayList<>();
        for (TextView t : TestViews.find(v, TextView.class)) {
            out.add(t.getText().toString());
        }
        return out.toString();
    }

    /** Lays a RecyclerView out so that its rows exist; returns them. */
    static List<View> rows(RecyclerView rv) {
        AppHost.await(() -> rv.getAdapter() != null);
        // Only rows that fit in 480 by 3000 pixels are laid out and returned, since the attached
        // children are read rather than the adapter.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(3000, EXACTLY));
        rv.layout(0, 0, 480, 3000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    static void toasted(String part) {
        // String.valueOf turns a missing toast into the text null, so the condition is false
        // instead of throwing until a matching toast appears.
        AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    @Test
    public void homeShowsMatchPagesAndNewsOpensDetail() throws Exception {
        // Seven matches: one live, three previews, three completed. With a live match the pages
        // are the live one, then at most two previews and two completed in feed order, so Pre3 and
        // Done3 drop out and five pages remain.
        serveMatches(match("Done1", "complete", "1/", true), match("Pre1", "preview", "2/", false),
                match("Live", "inprogress", "3/", true), match("Pre2", "preview", "4/", false),
                match("Pre3", "preview", "5/", false), match("Done2", "complete", "6/", true),
                match("Done3", "complete", "7/", true));
        serve(NEWS, "{'stories':[{'id':'900','hline':'Rain stops play','intro':'Covers on'},{'id':'901','hline':'Toss'}]}");
        serve(DETAIL + "900", "{'hline':'Rain stops play','story':['<p>One</p>','<p>Two</p>']}");
        crick_MainActivity a = mainScreen();

        // Live first, then 2 previews and 2 completed (the cap is 2 when a match is live).
        ViewPager p = matchPager(a, 5);
        List<String> series = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            series.add(text(page(p, i), R.id.crick_tv_header));
        }
        assertEquals("[Live, Pre1, Pre2, Done1, Done2]", series.toString());
        View live = page(p, 0);
        // Team 2 comes first on the live page because the mini score names it as batting; overs
        // appear in brackets.
        assertEquals(View.VISIBLE, live.findViewById(R.id.crick_tv_live).getVisibility());
        assertEquals("[BBB, 120/3, (25.2), AAA, 250/8, (50), Live status]", text(live, R.id.crick_tv_team1,
                R.id.crick_tv_team1_score, R.id.crick_tv_team1_overs, R.id.crick_tv_team2, R.id.crick_tv_team2_score,
                R.id.crick_tv_team2_overs, R.id.crick_tv_match_result));
        // Page 1 is Pre1, a preview sent without a mini score.
        assertEquals("-/-", text(page(p, 1), R.id.crick_tv_team1_score));
        assertFalse(page(p, 1).findViewById(R.id.crick_tv_live).isShown());
        // The indicator keeps its pager in a private field, read by reflection to check it is
        // bound to this same pager.
        Field pager = CirclePageIndicator.class.getDeclaredField("mViewPager");
        pager.setAccessible(true);
        assertSame(p, pager.get(((View) p.getParent()).findViewById(R.id.crick_indicator)));

        // A refresh (resume runs one at once, then every 30 s) rebuilds the pages: no live
        // match, so up to 3 previews and 3 completed.
        serveMatches(match("Done1", "complete", "1/", true), match("Pre1", "preview", "2/", false),
                match("Pre2", "preview", "4/", false), match("Pre3", "preview", "5/", false),
                match("Pre4", "preview", "8/", false), match("Done2", "complete", "6/", true),
                match("Done3", "complete", "7/", true), match("Done4", "complete", "9/", true));
        // opened holds the controllers made by open; pausing and resuming the first one starts the
        // refresh.
        opened.get(0).pause().resume();
        AppHost.await(() -> p.getAdapter().getCount() == 6);
        assertEquals("Pre1", text(page(p, 0), R.id.crick_tv_header));
        assertEquals("Done3", text(page(p, 5), R.id.crick_tv_header));

        // The news list: headline and intro; no intro shows the headline alone.
        List<View> news = rows(a.findViewById(R.id.crick_cardList));
        assertEquals(2, news.size());
        assertEquals("[Rain stops play, Covers on]", texts(news.get(0)));
        assertEquals("Toss", text(news.get(1), R.id.crick_tv_news_hline));
        // Story 901 has no intro, so its intro view is gone, not just empty.
        assertEquals(View.GONE, news.get(1).findViewById(R.id.crick_tv_news_intro).getVisibility());

        news.get(0).performClick();
        // A one-slot array lets the lambda store the started intent.
        Intent[] next = {null};
        AppHost.await(() -> (next[0] = AppHost.nextStarted(a)) != null);
        crick_DetailNewsActivity d = open(crick_DetailNewsActivity.class, next[0]);
        assertEquals("Rain stops play", text(d.getSupportActionBar().getCustomView(), R.id.title));
        WebView web = d.findViewById(R.id.crick_webview);
        // The story paragraphs are joined with nothing between them and loaded as the WebView's
        // data.
        assertEquals("<p>One</p><p>Two</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void failedFetchesToast() throws Exception {
        // No match feed: "Something Went Wrong."; a story whose detail fails: the error, no screen.
        serve(NEWS, "{'stories':[{'id':'902','hline':'Gone','intro':''}]}");
        // CURRENT is not served, so the match fetch fails; story 902 has no detail feed, so
        // tapping it gives the network error and opens no screen.
        crick_MainActivity a = mainScreen();
        toasted("Something Went Wrong.");
        rows(a.findViewById(R.id.crick_cardList)).get(0).performClick();
        toasted("volley");
        assertNull(AppHost.nextStarted(a));

        // No news index: its error as a toast.
        feeds.clear();
        serveMatches();
        mainScreen();
        toasted("volley");

        // A match feed cut off partway fails the same way.
        serve(NEWS, "{'stories':[]}");
        // cut serves a body that stops mid-object, so parsing it fails.
        feeds.cut(CURRENT, j("[" + match("Cut", "preview", "1/", false) + ",\n{'srs':"));
        mainScreen();
        toasted("Something Went Wrong.");

        // A refresh that fails after Home was closed ends quietly.
        feeds.clear();
        serve(NEWS, "{'stories':[]}");
        BlockingQueue<Runnable> refresh = new LinkedBlockingQueue<>();
        // AsyncTask work is queued instead of run, so the first fetch can be held back until Home
        // has been destroyed.
        ShadowPausedAsyncTask.overrideExecutor(refresh::add);
        ActivityController<crick_MainActivity> c = Robolectric.buildActivity(crick_MainActivity.class,
                StartTest.mainIntent()).setup();
        // Takes the queued fetch, waiting up to 10 seconds for it.
        Runnable fetch = refresh.poll(10, TimeUnit.SECONDS);
        c.pause().stop().destroy();
        ShadowToast.reset();
        // With the match feed unserved the fetch fails; idling the main looper delivers its
        // result, and no toast may follow.
        fetch.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
