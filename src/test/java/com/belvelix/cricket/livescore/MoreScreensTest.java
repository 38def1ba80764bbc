/*
 * Drives the main screen's More tab under Robolectric and then checks the rules the opened screens
 * rest on. Each feed path is answered with JSON registered on the inherited feeds object. A tap on
 * a row's text climbs to the nearest clickable ancestor, and the screen that row starts is opened
 * from the intent it fired. The helpers read screens back as strings: tabs gives the tab titles,
 * page switches the pager and joins each row's shown texts, and expand taps a row and reads the
 * page again. The later tests skip the feeds: they seed SharedData or call parseStandings
 * directly, to pin down grouping, filtering and parsing.
 */
package com.belvelix.cricket.livescore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvelix.cricket.livescore.fragment.MoreFragment;
import com.belvelix.data.ResultMatches;
import com.belvelix.data.fixtures.Schedule;
import com.belvelix.data.standing.QualifyingGroup;
import com.belvelix.start.AppHost;
import com.belvelix.start.FeedTest;
import com.belvelix.start.StartTest;
import com.belvelix.start.TestViews;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rows of the main screen's More tab (Results, Fixtures, Standings, Rate, Share,
 * feed errors) against the feed stand-in, then the rules those screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MoreScreensTest extends FeedTest {

    /**
     * The feed paths the More rows fetch; a test registers a response under a path before tapping
     * the row that fetches it.
     */
    static final String RESULTS = "/cbzandroid/2.0/archivematches.json";
    static final String FIXTURES = "/cbzandroid/2.0/sch_calendar.json";
    static final String POINTS = "/cricbuzz-android/series/points_table";

    // ---- data, written with ' for "

    /** A finished match of Lions (id 1) and Tigers (id 2); bat names the batting team's id. */
    static String result(String srs, String category, String mnum, String bat) {
        // category is spliced in without quotes, so a caller can pass a number such as 0 or an
        // array such as [1]. Cutting the text at ,'miniscore' and closing the object gives a match
        // with no score. With bat "2", Tigers bat and carry 120/3, while Lions carry 250/8, so the
        // card reads "Lions | 250/8 | Tigers | 120/3".
        return "{'srs':'" + srs + "','srs_category':" + category + ",'header':{'status':'" + mnum + " won',"
                + "'mchDesc':'Lions vs Tigers','mnum':'" + mnum + "','startdt':'Jan 02','stTme':'10:00'},"
                + "'team1':{'id':'1','fName':'Lions'},'team2':{'id':'2','fName':'Tigers'},"
                + "'miniscore':{'batteamid':'" + bat + "','batteamscore':'120/3','bowlteamscore':'250/8'}}";
    }

    /**
     * Unlike in result, the category is written here as a quoted string.
     */
    static String series(String id, String name, String category) {
        return "{'id':'" + id + "','name':'" + name + "','srs_category':'" + category + "'}";
    }

    /**
     * An empty result marks a match as not yet played. Date, time and venue are fixed, so every
     * card ends in "Jan 05 14:00 | ... | Ground".
     */
    static String fixture(String seriesId, String t1, String t2, String desc, String result) {
        return "{'seriesid':'" + seriesId + "','team1':'" + t1 + "','team2':'" + t2 + "','desc':'" + desc
                + "','result':'" + result + "','strtdt':'Jan 05','strttm':'14:00','vnu':'Ground'}";
    }

    /** The fixtures feed; the country list names teams 1 and 2. */
    static String schedule(List<String> series, List<String> matches) {
        // Team ids outside 1 and 2 have no entry in the country list, which makes the screen fall
        // back to the names in the description.
        return j("{'series':[" + String.join(",", series) + "],'matches':[" + String.join(",", matches)
                + "],'country':[{'id':'1','name':'Lions'},{'id':'2','name':'Tigers'}]}");
    }

    static String team(String name, int played, int won, int points, String runrate) {
        // lost is derived as played minus won; for example, played 4 and won 1 give lost 3. Ties
        // and no-results are always 0. quotient is included because parseStandings throws when a
        // row lacks it.
        return "{'teamId':1,'teamName':'" + name + "','played':" + played + ",'won':" + won + ",'lost':"
                + (played - won) + ",'noresults':0,'tie':0,'pointsscored':" + points + ",'runrate':'" + runrate
                + "','draw':0,'forValue':'','quotient':1.5,'againstValue':''}";
    }

    // ---- driving the app

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Every open, like every tap, is followed by AppHost.layout before any view is read.
        T a = FeedTest.open(type, intent);
        AppHost.layout(a);
        return a;
    }

    /** Taps the text on screen: the nearest view around it that takes taps. */
    static void tap(Activity a, String text) {
        // Every TextView under the decor view is searched, and the first whose text matches
        // exactly is used.
        for (TextView t : TestViews.find(a.getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(t.getText())) {
                View v = t;
                // The label itself may have no click listener, so the click goes to the first
                // ancestor that has one.
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                AppHost.layout(a);
                return;
            }
        }
        // Reached only when no TextView on screen shows exactly this text.
        fail("no " + text);
    }

    /** The main screen on its More tab; Home's feeds answer with empty lists. */
    static crick_MainActivity moreTab() {
        // Home loads first on the main screen, so its two feeds get empty answers before the
        // activity opens.
        feeds.register("/cbzandroid/2.0/currentmatches.json", "[]");
        feeds.register("/cricbuzz-android/news/index", "{\"stories\":[]}");
        crick_MainActivity main = open(crick_MainActivity.class, StartTest.mainIntent());
        tap(main, "More");
        return main;
    }

    /**
     * Finds the MoreFragment among the activity's fragments and returns its avilen view. The tests
     * expect that view to be GONE once a fetch has ended, whether it succeeded or failed.
     */
    static View moreLoader(crick_MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) {
                return f.getView().findViewById(R.id.avilen);
            }
        }
        throw new AssertionError("no More page");
    }

    /** Taps a More row and opens the screen it starts. */
    static <T extends Activity> T row(crick_MainActivity main, String row, Class<T> type) {
        tap(main, row);
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] next = {null};
        // The row starts its screen only after its fetch, so the test waits for the started intent
        // instead of reading it at once.
        AppHost.await(() -> (next[0] = AppHost.nextStarted(main)) != null);
        // The started component must be the expected class, and the More loader must already be
        // hidden.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        assertEquals(View.GONE, moreLoader(main).getVisibility());
        // Robolectric only records a started intent, so the test replays it into a new activity of
        // the expected type.
        return open(type, next[0]);
    }

    static List<String> tabs(Activity a) {
        List<String> titles = new ArrayList<>();
        // Every TextView inside crick_tabs counts as a title, in view order.
        for (TextView t : TestViews.find(a.findViewById(R.id.crick_tabs), TextView.class)) {
            titles.add(t.getText().toString());
        }
        return titles;
    }

    /** The list on screen. */
    static ViewGroup list(Activity a) {
        for (ViewGroup g : TestViews.find(a.findViewById(R.id.crick_pager), ViewGroup.class)) {
            // Only a RecyclerView or ListView with a visible rectangle counts, which skips the
            // pager's pages that are not on screen. The first one found is used.
            if ((g instanceof RecyclerView || g instanceof ListView) && g.getGlobalVisibleRect(new Rect())) {
                return g;
            }
        }
        throw new AssertionError("no list on screen");
    }

    /** Page index of the screen's pager: one entry per list row, its shown texts joined by " | ". */
    static List<String> page(Activity a, int index) {
        ((ViewPager) a.findViewById(R.id.crick_pager)).setCurrentItem(index, false);
        // setCurrentItem with false jumps straight to the page. The layout step follows so that
        // list finds this page's list visible.
        AppHost.layout(a);
        List<String> rows = new ArrayList<>();
        ViewGroup list = list(a);
        // Only the children the list currently holds are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (TextView t : TestViews.find(list.getChildAt(i), TextView.class)) {
                // Hidden and empty texts are dropped; for this reason a card without miniscore
                // shows no score cells.
                if (t.isShown() && t.getText().length() > 0) {
                    texts.add(t.getText().toString());
                }
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /** Taps row i of the list on page index (a series header expands), then reads the page. */
    static List<String> expand(Activity a, int index, int i) {
        // The first read moves the pager to index, so that row i belongs to that page's list when
        // it is clicked.
        page(a, index);
        list(a).getChildAt(i).performClick();
        // Reading the page again shows the rows the click expanded or collapsed.
        return page(a, index);
    }

    // ---- one test per row, through the More tab

    @Test
    public void resultsRowOpensCategoryTabsWithScoreCards() {
        // Categories 0, 1 and 2 go to the International, Domestic and T20 tabs, one match each.
        feeds.register(RESULTS, j("[" + result("Cup A", "0", "1st ODI", "2") + "," + result("League B", "1", "Match 4", "2")
                + "," + result("Bash C", "2", "Match 9", "1") + "]"));
        crick_ResultActivity r = row(moreTab(), "Results", crick_ResultActivity.class);

        assertEquals("[International, Domestic, T20]", tabs(r).toString());
        // Collapsed, a tab shows only its series headers; expanding header 0 adds its match card.
        assertEquals(Arrays.asList("Cup A"), page(r, 0));
        assertEquals(Arrays.asList("Cup A", "Lions vs Tigers, 1st ODI | Jan 02 10:00 | Lions | 250/8 | Tigers | 120/3 | 1st ODI won"),
                expand(r, 0, 0));
        assertEquals(Arrays.asList("League B"), page(r, 1));
        assertEquals(Arrays.asList("Bash C"), page(r, 2));
    }

    @Test
    public void fixturesRowOpensUpcomingMatchesBySeries() {
        // One unplayed fixture in series 7, category 0. Team ids 1 and 2 resolve to Lions and
        // Tigers through the country list.
        feeds.register(FIXTURES, schedule(Arrays.asList(series("7", "Home Series", "0")),
                Arrays.asList(fixture("7", "1", "2", "Lions vs Tigers, 1st ODI", ""))));
        crick_FixturesActivity f = row(moreTab(), "Fixtures", crick_FixturesActivity.class);

        assertEquals("[International, Domestic, T20]", tabs(f).toString());
        assertEquals(Arrays.asList("Home Series"), page(f, 0));
        assertEquals(Arrays.asList("Home Series", "Lions vs Tigers, 1st ODI | Jan 05 14:00 | Lions | Tigers | Ground"),
                expand(f, 0, 0));
    }

    @Test
    public void standingsRowFetchesTheChosenSeries() {
        // The index lists three series with their own URLs. Only a and b get responses, so the
        // fetch for c fails.
        feeds.register(POINTS, j("{'pointsTable':[{'seriesName':'Cup A','url':'http://feeds.example/standings/a'},"
                + "{'seriesName':'League B','url':'http://feeds.example/standings/b'},"
                + "{'seriesName':'Shield C','url':'http://feeds.example/standings/c'}]}"));
        feeds.register("/standings/a", j("{'group':{'Group A':[" + team("Lions", 3, 2, 4, "+0.812") + "]}}"));
        feeds.register("/standings/b", j("{'group':{'Table':[" + team("Eagles", 4, 3, 6, "+0.954") + ","
                + team("Sharks", 4, 1, 2, "-1.060") + "]}}"));
        crick_StandingsActivity s = row(moreTab(), "Standings", crick_StandingsActivity.class);
        Spinner spinner = s.findViewById(R.id.sp_sch);
        ViewPager pager = s.findViewById(R.id.crick_pager);

        // The spinner starts on the first series, and that series' table loads without any
        // selection.
        assertEquals("Cup A", spinner.getSelectedItem());
        AppHost.await(() -> pager.getAdapter() != null);
        assertEquals("[Group A]", tabs(s).toString());
        assertEquals(Arrays.asList("Lions | 3 | 2 | 1 | 0 | 0 | 4 | +0.812"), page(s, 0));

        // The first adapter is kept so the wait can tell when a new adapter has been built for the
        // next series.
        Object first = pager.getAdapter();
        spinner.setSelection(1);
        AppHost.layout(s);
        AppHost.await(() -> pager.getAdapter() != first);
        assertEquals("[Table]", tabs(s).toString());
        assertEquals(Arrays.asList("Eagles | 4 | 3 | 1 | 0 | 0 | 6 | +0.954", "Sharks | 4 | 1 | 3 | 0 | 0 | 2 | -1.060"),
                page(s, 0));
        // The loader is hidden after a successful load.
        assertEquals(View.GONE, s.findViewById(R.id.avilen).getVisibility());

        // A series whose standings fail: the error, and the loader goes.
        spinner.setSelection(2);
        AppHost.layout(s);
        // The failed fetch for series c shows up as a toast containing "volley".
        AppHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("volley"));
        assertEquals(View.GONE, s.findViewById(R.id.avilen).getVisibility());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() {
        crick_MainActivity main = moreTab();
        tap(main, "Rate");
        // Before the package manager is set up below, starts are not checked for a resolving
        // activity, so the market intent goes out. It names this package and carries the
        // no-history flag.
        Intent market = AppHost.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // No store app here, only a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws for an intent that no registered activity
        // resolves. The market intent now fails, and an http filter on a browser activity lets the
        // web fallback resolve.
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, web);
        // The second tap must produce an http page whose id query parameter is the package name.
        tap(main, "Rate");
        Intent page = AppHost.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http", page.getData().getScheme());
        assertEquals(main.getPackageName(), page.getData().getQueryParameter("id"));
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        crick_MainActivity main = moreTab();
        tap(main, "Share");
        Intent chooser = AppHost.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end of the trimmed share text is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).trim().endsWith("http://link.example/app"));
    }

    @Test
    public void failedFetchShowsTheErrorAndHidesTheLoader() {
        // None of the three rows' feeds is registered. Each tap must end in a toast starting with
        // Volley's ClientError, with the loader hidden.
        crick_MainActivity main = moreTab();
        View loader = moreLoader(main);
        for (String row : new String[] {"Results", "Fixtures", "Standings"}) {
            // Toasts are reset for each row, so the wait sees only this row's toast.
            ShadowToast.reset();
            tap(main, row);
            AppHost.await(() -> ShadowToast.shownToastCount() > 0);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.ClientError"));
            assertEquals(row, View.GONE, loader.getVisibility());
        }
        // None of the failed rows started a screen.
        assertNull(AppHost.nextStarted(main));

        // The main screen is closed before the error arrives: no toast, no crash.
        List<Runnable> held = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        // IO work is queued in held instead of running, so the fetch can be made to fail after the
        // activity is gone.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(held::add));
        // Errors that RxJava cannot deliver to a subscriber are collected here, and the list must
        // stay empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        tap(main, "Results");
        // opened is inherited; its last entry is the main screen, which is taken off the list and
        // destroyed.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        ShadowToast.reset();
        // Running the held task now makes the fetch and its failure happen after destroy.
        held.get(0).run();
        AppHost.await(() -> loader.getVisibility() == View.GONE);
        // The plugins are reset before the asserts, so a failing assert does not leave the
        // handlers set for later tests.
        RxJavaPlugins.reset();
        assertEquals("[]", errors.toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- the rules the screens rest on

    static <T extends Activity> T screen(Class<T> type) {
        // Opens a screen with a plain intent; the screen reads data the test has already put into
        // SharedData.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void resultsGroupByCategoryThenSeriesInFirstSeenOrder() {
        // The seeded matches are Cup A twice and Cup B twice in category 0, League with category
        // [1], Bash in 2, and Elsewhere in 3, which none of the three pages read shows. The Cup B
        // Semi has its miniscore cut off.
        List<ResultMatches> matches = new Gson().fromJson(j("[" + result("Cup A", "0", "1st ODI", "2") + ","
                + result("Cup B", "0", "Final", "2") + "," + result("Cup A", "0", "2nd ODI", "1") + ","
                + result("League", "[1]", "Match 1", "2") + "," + result("Bash", "2", "Match 9", "2") + ","
                + result("Elsewhere", "3", "Match 3", "2") + "," + result("Cup B", "0", "Semi", "2").split(",'miniscore'")[0]
                + "}]"), new TypeToken<List<ResultMatches>>() { }.getType());
        SharedData.setResultMatches(matches);
        crick_ResultActivity r = screen(crick_ResultActivity.class);

        // Series keep first-seen order: Cup A comes before Cup B, even though a Cup B match comes
        // between the two Cup A matches.
        assertEquals(Arrays.asList("Cup A", "Cup B"), page(r, 0));
        // Cards put the batting team's score beside it: team 2 bats in the 1st ODI, team 1 in the 2nd.
        assertEquals(Arrays.asList("Cup A",
                "Lions vs Tigers, 1st ODI | Jan 02 10:00 | Lions | 250/8 | Tigers | 120/3 | 1st ODI won",
                "Lions vs Tigers, 2nd ODI | Jan 02 10:00 | Lions | 120/3 | Tigers | 250/8 | 2nd ODI won",
                "Cup B"), expand(r, 0, 0));
        // Tapping an open header again collapses it.
        assertEquals(Arrays.asList("Cup A", "Cup B"), expand(r, 0, 0));
        // A match without miniscore shows no score, also on a card that showed one before.
        assertEquals(Arrays.asList("Cup A", "Cup B",
                "Lions vs Tigers, Final | Jan 02 10:00 | Lions | 250/8 | Tigers | 120/3 | Final won",
                "Lions vs Tigers, Semi | Jan 02 10:00 | Lions | Tigers | Semi won"), expand(r, 0, 1));
        // The array category [1] still puts League on the Domestic page.
        assertEquals(Arrays.asList("League"), page(r, 1));
        assertEquals(Arrays.asList("Bash"), page(r, 2));
    }

    @Test
    public void fixturesKeepUpcomingMatchesAndNameTeams() {
        // Series 1 has an unplayed ODI, a played ODI and day 1 of a Test. Series 2 uses team ids
        // 7, 8 and 9, which the country list lacks.
        List<String> matches = new ArrayList<>(Arrays.asList(
                fixture("1", "1", "2", "Lions vs Tigers, 1st ODI", ""),
                fixture("1", "1", "2", "Lions vs Tigers, 2nd ODI", "Lions won by 5 runs"),
                fixture("1", "2", "1", "Tigers vs Lions, 1st Test, Day 1", ""),
                fixture("2", "7", "8", "Falcons vs Rhinos, Match 3", ""),
                fixture("2", "1", "8", "Lions vs Rhinos, Match 4", ""),
                fixture("2", "9", "1", "Falcons tour match, Match 5", ""),
                fixture("3", "1", "2", "Lions vs Tigers, Match 1", ""),
                fixture("4", "2", "1", "Tigers vs Lions, Match 7", "")));
        // Days 2 to 5 of the same Test are added, and all of them must be filtered out.
        for (int day = 2; day <= 5; day++) {
            matches.add(fixture("1", "2", "1", "Tigers vs Lions, 1st Test, Day " + day, ""));
        }
        SharedData.setSchedule(new Gson().fromJson(schedule(Arrays.asList(series("1", "Home Series", "0"),
                series("2", "League", "1"), series("3", "Indian Premier League 2027", "2"), series("4", "Big Bash", "2")),
                matches), Schedule.class));
        // Names split from a description keep the spaces around the split, as in " Falcons " and "
        // Rhinos".
        crick_FixturesActivity f = screen(crick_FixturesActivity.class);

        // Played matches and days 2-5 of a Test are left out; "Day 1" is dropped from the header.
        assertEquals(Arrays.asList("Home Series",
                "Lions vs Tigers, 1st ODI | Jan 05 14:00 | Lions | Tigers | Ground",
                "Tigers vs Lions, 1st Test | Jan 05 14:00 | Tigers | Lions | Ground"), expand(f, 0, 0));
        // A team missing from the country list: both names come from the description, or the
        // first is the description when it names no "vs".
        assertEquals(Arrays.asList("League",
                "Falcons vs Rhinos, Match 3 | Jan 05 14:00 |  Falcons  |  Rhinos | Ground",
                "Lions vs Rhinos, Match 4 | Jan 05 14:00 |  Lions  |  Rhinos | Ground",
                "Falcons tour match, Match 5 | Jan 05 14:00 |  Falcons tour match | Lions | Ground"), expand(f, 1, 0));
        // Each series shows its own matches.
        assertEquals(Arrays.asList("Indian Premier League 2027",
                "Lions vs Tigers, Match 1 | Jan 05 14:00 | Lions | Tigers | Ground", "Big Bash"), expand(f, 2, 0));
        // Row 2 is the Big Bash header. Expanding it adds series 4's match below it, while series
        // 3 stays open.
        assertEquals(Arrays.asList("Indian Premier League 2027",
                "Lions vs Tigers, Match 1 | Jan 05 14:00 | Lions | Tigers | Ground", "Big Bash",
                "Tigers vs Lions, Match 7 | Jan 05 14:00 | Tigers | Lions | Ground"), expand(f, 2, 2));
    }

    @Test
    public void standingsParseEachGroupsTeamRows() throws Exception {
        // parseStandings maps each group name to its rows, and a group with no rows becomes an
        // empty list.
        Map<String, List<QualifyingGroup>> groups = crick_StandingsActivity.parseStandings(new JSONObject(
                j("{'Group A':[" + team("Lions", 3, 2, 4, "+0.812") + "," + team("Tigers", 3, 1, 2, "-0.812")
                        + "],'Group B':[]}")));
        assertEquals(2, groups.size());
        assertTrue(groups.get("Group B").isEmpty());
        QualifyingGroup tigers = groups.get("Group A").get(1);
        // Getter order here is tie before noresults; both are 0 in team().
        assertEquals(Arrays.asList("Tigers", 3, 1, 2, 0, 0, 2, "-0.812"), Arrays.asList(tigers.getTeamName(),
                tigers.getPlayed(), tigers.getWon(), tigers.getLost(), tigers.getTie(), tigers.getNoresults(),
                tigers.getPointsscored(), tigers.getRunrate()));

        JSONObject missing = new JSONObject(j("{'Group A':[" + team("Lions", 3, 2, 4, "+0.812") + "]}"));
        // Removing quotient from one row must make the whole parse throw JSONException.
        missing.getJSONArray("Group A").getJSONObject(0).remove("quotient");
        assertThrows(JSONException.class, () -> crick_StandingsActivity.parseStandings(missing));
    }
}
