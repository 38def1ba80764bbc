/*
 * Opens a live match's details from Home and checks the Ball by Ball, Scores and Squads tabs built
 * from a commentary feed and a scorecard feed. It then checks that a pull down and a timer every
 * 10 seconds reload the commentary, and that failed reloads keep the shown data. Rx's computation
 * scheduler is swapped for a TestScheduler while the details screen opens, so the timer is moved
 * by hand, and the @After hook restores the default schedulers. A second test covers taps on pages
 * whose feeds fail or whose match is only a preview.
 */
package com.belvelix.cricket.livescore;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvelix.cricket.livescore.fragment.crick_BallbyBallFragment;
import com.belvelix.cricket.livescore.fragment.crick_ScoresFragment;
import com.belvelix.cricket.livescore.fragment.crick_SquadsFragment;
import com.belvelix.start.AppHost;
import com.belvelix.start.FeedTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import static com.belvelix.cricket.livescore.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A match page on Home opens its details: Ball by Ball, Scores, Squads; reloads. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailsTest extends FeedTest {

    static final String MATCH = "/cbzandroid/3.0/match/";

    @After
    public void resetRx() {
        // Runs after every test, so a failure before the reset inside the test cannot leave the
        // schedulers swapped for later tests.
        RxJavaPlugins.reset();
    }

    /** The commentary feed of match 101/: team 2 (BBB) batting on score. */
    static String commentary(String score) {
        // The commentary has two ball lines, a four and a wicket, and one over summary, the entry
        // with an o_no and an empty commtxt; with the mini scorecard row this makes four rows.
        return "{'srs':'Cup','datapath':'101/','header':{'mchState':'inprogress','status':'BBB need 20',"
                + "'mchDesc':'AAA vs BBB'},'team1':{'id':'1','sName':'AAA'},'team2':{'id':'2','sName':'BBB'},"
                + "'miniscore':{'batteamid':'2','bowlteamid':'1','batteamscore':'" + score + "','bowlteamscore':'250/8',"
                + "'overs':'25.2','bowlteamovers':'50','prevOvers':'1 4 0 W','cprtshp':'45(30)','crr':'4.8','rrr':'7.25',"
                + "'striker':{'fullName':'P One','runs':'40','balls':'35','strikeRate':'114.3'},"
                + "'nonStriker':{'fullName':'P Two','runs':'20','balls':'22','strikeRate':'90.9'},"
                + "'bowler':{'fullName':'P Nine','overs':'5','maidens':'0','runs':'30','wicket':'1','economiRates':'6.0'}},"
                + "'batsman':[{'fours':'4','sixes':'1'},{'fours':'2','sixes':'0'}],"
                + "'commlines':[{'ballno':'25.2','event':'four','commtxt':'Driven for four'},"
                + "{'ballno':'25.1','event':'wicket','commtxt':'Bowled him'},{'commtxt':'','o_no':'25',"
                + "'o_summary':'1 0 4 0 0 W','runs':'5','score':'118','wkts':'3','bat_s_name':'P One','bat_s_runs':'40',"
                + "'bat_s_balls':'35','bat_ns_name':'P Two','bat_ns_runs':'20','bat_ns_balls':'22','bowl_name':'P Nine',"
                + "'bowl_overs':'5','bowl_maidens':'0','bowl_runs':'30','bowl_wickets':'1'}]}";
    }

    static String innings(String team, String bat, String bowl, String powerPlays) {
        // Extras add up to 1 + 2 + 3 + 0 + 0 = 6. Batsman, bowler and fall-of-wicket entries carry
        // player ids that the screen shows by name through the players list, so id 21 appears as P
        // Nine. An empty powerPlays gives an empty array.
        return "{'battingteam':'" + team + "','extras':{'byes':'1','legByes':'2','wideBalls':'3','noBalls':'0',"
                + "'penalty':'0'},'total':{'runs':'250','wickets':'8','overs':'50','rurrate':'5.0'},"
                + "'batsmen':[{'batsmanId':'" + bat + "','outdescription':'c X b Y','run':'40','ball':'35','four':'4',"
                + "'six':'1'}],'bowlers':[{'bowlerId':'" + bowl + "','overs':'10','maidens':'1','runs':'45',"
                + "'wickets':'2','wides':'1','noballs':'0'}],'fow':[{'outBatsmanId':'" + bat + "','wicketnbr':'1',"
                + "'run':'60','overnbr':'12.3'}],'powerPlays':[" + powerPlays + "]}";
    }

    /**
     * Innings 1 is AAA with batsman 21 and bowler 11, innings 2 is BBB with the two swapped and no
     * power plays. The squads list ids: AAA has 21, BBB has 11 and 12.
     */
    static final String SCORECARD = "{'innings':{'1' :" + innings("AAA", "21", "11",
            "{'type':'Mandatory','overs':'0.1-10','runs':'55'}") + ",'2' :" + innings("BBB", "11", "21", "")
            + "},'players':[{'id':'11','fName':'P One'},{'id':'12','fName':'P Two'},{'id':'21','fName':'P Nine'}],"
            + "'team1':{'sName':'AAA','squad':['21']},'team2':{'sName':'BBB','squad':['11','12']}}";

    /** A DOWN at (x, y) and, dy lower, a MOVE and an UP: a tap when dy is 0, a pull down else. */
    static void touch(View v, float x, float y, float dy) {
        // All three events share one down time and are 20 ms apart; with dy 0 the finger never
        // moves, so the gesture counts as a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The view of the child page (ARG_PAGE) of a pager fragment, once built. */
    static View child(Fragment parent, int page) {
        View[] v = {null};
        AppHost.await(() -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                // Child pages are told apart by their ARG_PAGE argument; the view is stored only
                // once it exists.
                if (f.getArguments().getInt("ARG_PAGE") == page && (v[0] = f.getView()) != null) {
                    return true;
                }
            }
            return false;
        });
        return v[0];
    }

    /** Each row of a ListView as its adapter makes it. */
    static String list(View root, int id) {
        ListView lv = root.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows come straight from the adapter with no recycled view, so they exist even if the
            // ListView has never laid them out.
            out.add(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out.toString();
    }

    static String squad(View page) {
        List<String> out = new ArrayList<>();
        for (View row : rows((RecyclerView) page.findViewById(R.id.crick_cardList))) {
            out.add(texts(row));
        }
        return out.toString();
    }

    static int icon(View row) {
        // Reports which drawable resource the state icon was made from.
        return shadowOf(((ImageView) row.findViewById(R.id.crick_img_state)).getDrawable()).getCreatedFromResId();
    }

    static String ballScore(crick_ScoresActivity a) {
        crick_BallbyBallFragment b = find(a, crick_BallbyBallFragment.class);
        // Null until the Ball by Ball fragment has a view, which the pull and timer checks rely
        // on.
        return b == null ? null : text(b.getView(), R.id.crick_tv_team1_score);
    }

    @Test
    public void matchPageOpensDetailsThatReload() {
        serveMatches(match("Cup", "inprogress", "101/", true));
        serve(NEWS, "{'stories':[]}");
        serve(MATCH + "101/commentary.json", commentary("120/3"));
        serve(MATCH + "101/scorecard.json", SCORECARD);
        crick_MainActivity m = mainScreen();
        touch(matchPager(m, 1), 10, 10, 0);
        Intent[] next = {null};
        AppHost.await(() -> (next[0] = AppHost.nextStarted(m)) != null);
        // A live match opens its details with live set and its datapath, which the details screen
        // fetches under MATCH.
        assertTrue(next[0].getBooleanExtra("live", false));
        assertEquals("101/", next[0].getStringExtra("datapath"));

        // The 10 s reload timer runs on a test clock, set up as the screen resumes.
        TestScheduler clock = new TestScheduler();
        // The handlers must be in place before open, since the screen makes its timer as it
        // resumes; IO work runs at once on the calling thread. Resetting right after open leaves
        // later Rx calls on the normal schedulers while the timer already made stays on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        crick_ScoresActivity a = open(crick_ScoresActivity.class, next[0]);
        RxJavaPlugins.reset();
        assertEquals("[Ball by Ball, Scores, Squads]", texts(a.findViewById(R.id.crick_tabs)));

        // Ball by Ball: the mini scorecard, then summary, ball rows with their icon, over summary.
        View ball = fragment(a, crick_BallbyBallFragment.class).getView();
        assertEquals("[Cup, AAA vs BBB, BBB, 120/3, 25.2 overs, AAA, 250/8, 50 overs, BBB need 20, 1 4 0 W]",
                text(ball, R.id.crick_tv_header, R.id.crick_tv_desc, R.id.crick_tv_team1, R.id.crick_tv_team1_score,
                        R.id.crick_tv_team1_overs, R.id.crick_tv_team2, R.id.crick_tv_team2_score,
                        R.id.crick_tv_team2_overs, R.id.crick_tv_match_result, R.id.crick_tv_match_Overs));
        List<View> rows = rows((RecyclerView) ball.findViewById(R.id.crick_cardList));
        assertEquals(4, rows.size());
        // The first row sums up the state: the striker is marked with an asterisk, and 7.25 is the
        // required rate.
        assertEquals("[P One*, P Two, P Nine, 7.25]", text(rows.get(0), R.id.batsman1, R.id.batsman2, R.id.bower, R.id.rrr));
        assertEquals("[25.2, Driven for four]", text(rows.get(1), R.id.crick_tv_over, R.id.crick_tv_comments));
        // A four shows crick_choko and a wicket crick_wicket.
        assertEquals(R.drawable.crick_choko, icon(rows.get(1)));
        assertEquals(R.drawable.crick_wicket, icon(rows.get(2)));
        // The over row joins score and wkts as 118/3, shows runs as (5 RUNS) and the striker as
        // runs(balls).
        assertEquals("[BBB, 118/3, 25, (5 RUNS), P One, 40(35)]", text(rows.get(3), R.id.over_teamname,
                R.id.over_score, R.id.tv_over_no, R.id.over_run, R.id.over_bat1_name, R.id.over_bat1));

        // Scores: one tab per innings, titled by its batting team.
        crick_ScoresFragment scores = fragment(a, crick_ScoresFragment.class);
        assertEquals("[AAA, BBB]", texts(scores.getView().findViewById(R.id.crick_tabs)));
        View first = child(scores, 1);
        // The total reads team, runs/wickets and overs; extras list each kind after their sum of
        // 6.
        assertEquals("[AAA 250/8(50overs), Extras(6):b-1,w-3,nb-0,lb-2,penalty-0, RR:5.0]",
                text(first, R.id.crick_tv_teamscore, R.id.crick_tv_extras, R.id.crick_tv_rr));
        // Batsman 21 is P Nine and bowler 11 is P One, both looked up in players.
        assertEquals("[[P Nine, c X b Y, 40, 35, 4, 1]]", list(first, R.id.crick_lv_batsman));
        assertEquals("[[P One, 10, 1, 45, 2, 1, 0]]", list(first, R.id.crick_lv_bowling));
        assertEquals("[[1-60, P Nine, 12.3overs]]", list(first, R.id.crick_lv_fow));
        assertEquals("[[Mandatory, 0.1-10 overs, 55 runs]]", list(first, R.id.crick_lv_power));
        View second = child(scores, 2);
        assertEquals("[[P One, c X b Y, 40, 35, 4, 1]]", list(second, R.id.crick_lv_batsman));
        // Innings 2 has no power plays, so its power play section is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.crick_ll_powerplay).getVisibility());

        // Squads: one tab per team with its players.
        a.viewPager.setCurrentItem(2, false);
        crick_SquadsFragment squads = fragment(a, crick_SquadsFragment.class);
        assertEquals("[AAA, BBB]", texts(squads.getView().findViewById(R.id.crick_tabs)));
        // Each team's squad ids map to names: 21 is P Nine; 11 and 12 are P One and P Two.
        assertEquals("[[P Nine]]", squad(child(squads, 1)));
        assertEquals("[[P One], [P Two]]", squad(child(squads, 2)));

        // Pull down on the Ball by Ball page reloads the feeds.
        a.viewPager.setCurrentItem(0, false);
        // Makes sure the Ball by Ball view is back before the feed changes.
        AppHost.await(() -> ballScore(a) != null);
        serve(MATCH + "101/commentary.json", commentary("130/4"));
        PullToRefreshLayout ptr = a.findViewById(R.id.crick_ptr_layout);
        // A pull of 300 pixels from 5 pixels below the top starts a refresh, seen at once; it
        // stops once the new score 130/4 is shown.
        touch(ptr, ptr.getWidth() / 2f, 5, 300);
        assertTrue(ptr.isRefreshing());
        AppHost.await(() -> "130/4".equals(ballScore(a)));
        assertFalse(ptr.isRefreshing());

        // A pull whose fetch fails, or is cut off partway, ends with the error; the data stays.
        for (boolean cut : new boolean[] {false, true}) {
            feeds.clear();
            serveMatches(match("Cup", "inprogress", "101/", true));
            serve(MATCH + "101/scorecard.json", SCORECARD);
            if (cut) {
                feeds.cut(MATCH + "101/commentary.json", j("{'srs':'Cup',\n'datapath':'101/',"));
            }
            ShadowToast.reset();
            touch(ptr, ptr.getWidth() / 2f, 5, 300);
            toasted("Error Occured!");
            assertFalse(ptr.isRefreshing());
            assertEquals("130/4", ballScore(a));
        }

        // Every 10 s while shown, it reloads as well.
        serve(MATCH + "101/commentary.json", commentary("140/5"));
        // Nine seconds of test clock is short of the 10-second period, so the score stays 130/4;
        // one more second brings the reload to 140/5.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        AppHost.await(() -> true);
        assertEquals("130/4", ballScore(a));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppHost.await(() -> "140/5".equals(ballScore(a)));
    }

    @Test
    public void tapWithoutScoreOrFeedToasts() {
        // Match 102 has no commentary or scorecard served, and 103 is a preview.
        serveMatches(match("Cup", "inprogress", "102/", true), match("Next", "preview", "103/", false));
        serve(NEWS, "{'stories':[]}");
        crick_MainActivity m = mainScreen();
        ViewPager p = matchPager(m, 2);
        touch(p, 10, 10, 0);
        toasted("Error Occured!");
        // The latest dialog must no longer be showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A commentary cut off partway fails the same way.
        ShadowToast.reset();
        serve(MATCH + "102/scorecard.json", SCORECARD);
        // Now the scorecard exists but the commentary stops mid-object, which fails the same way.
        feeds.cut(MATCH + "102/commentary.json", j("{'srs':'Cup',\n'datapath':'102/',"));
        touch(p, 10, 10, 0);
        toasted("Error Occured!");
        // A preview page gives a toast instead of opening details, so no tap in this test starts a
        // screen.
        page(p, 1);
        touch(p, 10, 10, 0);
        toasted("Full Score will be available shortly");
        assertNull(AppHost.nextStarted(m));
    }
}
