/*
 * Drives the match details screen's Scores tab from a parsed score card holding two or four
 * innings, and checks that its inner pager shows one tab per innings. Each tab must carry the
 * batting team's name, and tapping it must show that innings' total. Both score cards are put into
 * SharedData before the activity is built, and every tap is followed by idling the main looper so
 * the pager settles before it is read.
 */
package com.belvelix.cricket.livescore.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.SharedData;
import com.belvelix.cricket.livescore.crick_ScoresActivity;
import com.belvelix.data.MiniScoreCard;
import com.belvelix.data.ScoreCard;
import com.belvelix.start.TestViews;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Scores tab of the match details screen: one page per innings of the shared score card. */
@RunWith(RobolectricTestRunner.class)
public class crick_ScoresFragmentTest {

    /**
     * Innings keys in score card order; check indexes this by innings number, so n may be at most
     * 4.
     */
    private static final String[] KEYS = {"first", "second", "third", "fourth"};

    @Test
    public void onePagePerInningsTitledByBattingTeam() {
        check(2, "[Lions, Tigers]");
        check(4, "[Lions, Tigers, Lions, Tigers]");
    }

    /** Score card with the first n innings; each title opens the page of its own innings. */
    private static void check(int n, String titles) {
        StringBuilder innings = new StringBuilder();
        // Even innings bat Lions and odd ones Tigers, and innings i scores 100+i runs; for i = 1
        // this appends a "second" entry for Tigers with 101 runs.
        for (int i = 0; i < n; i++) {
            innings.append(i == 0 ? "" : ",").append("'").append(KEYS[i]).append("':{'battingteam':'")
                    .append(i % 2 == 0 ? "Lions" : "Tigers").append("','total':{'runs':'").append(100 + i)
                    .append("','wickets':'3','overs':'20'},'extras':{},'batsmen':[],'bowlers':[],'fow':[],'powerPlays':[]}");
        }
        SharedData.setScoreCard(parse("{'innings':{" + innings + "},'players':[],"
                + "'team1':{'sName':'LIO','squad':[]},'team2':{'sName':'TIG','squad':[]}}", ScoreCard.class));
        SharedData.setMiniScoreCard(parse("{'datapath':'m1/','srs':'Cup','header':{'mchDesc':'LIO v TIG'},"
                + "'team1':{'id':'1','sName':'LIO'},'team2':{'id':'2','sName':'TIG'},"
                + "'miniscore':{'batteamid':'1','bowlteamid':'2','rrr':'0','striker':{},'bowler':{}},"
                + "'batsman':[{}],'commlines':[]}", MiniScoreCard.class));

        // setup() takes the activity through create, start and resume, and idle() then runs the
        // work those steps posted.
        crick_ScoresActivity activity = Robolectric.buildActivity(crick_ScoresActivity.class).setup().get();
        idle();
        List<TextView> outer = TestViews.find(activity.findViewById(R.id.crick_tabs), TextView.class);
        assertEquals("Scores", outer.get(1).getText().toString());
        tap(outer.get(1));
        // The Scores page sits at index 1 of the outer pager, the same index whose tab title was
        // checked above.
        crick_ScoresFragment scores = (crick_ScoresFragment) page(activity.viewPager, 1);
        List<TextView> tabs = TestViews.find(scores.getView().findViewById(R.id.crick_tabs), TextView.class);
        List<String> shown = new ArrayList<>();
        for (TextView t : tabs) {
            shown.add(t.getText().toString());
        }
        assertEquals(titles, shown.toString());

        // Walking from the last tab down to the first means the final tap returns the pager to
        // index 0 after it has been moved away from it.
        for (int i = n - 1; i >= 0; i--) {
            tap(tabs.get(i));
            assertEquals(i, scores.viewPager.getCurrentItem());
            TextView score = page(scores.viewPager, i).getView().findViewById(R.id.crick_tv_teamscore);
            // For i = 1 of a four-innings card this expects "Tigers 101/3(20overs)".
            assertEquals(shown.get(i) + " " + (100 + i) + "/3(20overs)", score.getText().toString());
        }
    }

    /** The fragment a pager shows at a position (the adapter hands back the one it holds). */
    private static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Taps the tab holding this title. */
    private static void tap(TextView title) {
        ((View) title.getParent()).performClick();
        idle();
    }

    private static <T> T parse(String json, Class<T> type) {
        // Every single quote becomes a double quote, so the JSON can be written inside Java
        // strings; an apostrophe inside a value would be turned into a quote too.
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
