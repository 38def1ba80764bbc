/*
 * Checks score pushes sent by a second chat account, scorer, as they reach the Chat tab header and
 * the Live Line page. Setup resets the app, sets a new Android id, seeds matches 101 and 202 into
 * LoadingActivity.liveMatches, starts the service, connects scorer and opens Live Line and then
 * Chat. push sends a body and waits until both tv_message views show the given text, and texts
 * joins view texts with "|" for compact compares. The tests cover the shown fields, restoring them
 * on reopen and recreate, the event popups and periodic score dialog, picking the match, null
 * fields, and release on destroy.
 */
package com.belvelix.cricket.livescore.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelix.start.AppHost;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.servisess.ChatServer;
import com.belvelix.start.LoadingActivity;
import com.belvelix.ui.DilogPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Score pushes from another account update the Chat header and the Live Line page. */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

    @ClassRule
    public static final ChatServer server = new ChatServer(ChatServer.FULL);

    /**
     * Header views in display order; Chat and Live Line share the ids, so one string checks both.
     */
    private static final int[] HEADER = {R.id.otvTeam1, R.id.tv_run_wck, R.id.tv_overs, R.id.otvTeam2,
            R.id.tv_targets, R.id.otvTeam2Overs, R.id.tv_message};
    /**
     * Live Line fields in the order of the joined strings the tests compare.
     */
    private static final int[] LIVE_LINE = {R.id.tv_run_need, R.id.tv_balls_req, R.id.tv_rur_rate,
            R.id.tv_batsman_name_1, R.id.tv_batsman_score_1, R.id.tv_batsman_name_2, R.id.tv_batsman_score_2,
            R.id.tv_bolwername, R.id.tv_mraket_rate_first, R.id.tv_mraket_rate_second, R.id.tv_session_first,
            R.id.tv_session_second, R.id.tv_favorite_country, R.id.tv_session_overs, R.id.tv_ball_first,
            R.id.tv_ball_second};

    private ActivityController<crick_MainActivity> screen;
    private ChatServer.Client scorer;
    private ChatFragment chat;
    private FullyLive_Fragment live;
    /** Each test is a new device: an account, once registered, is its device's alone. */
    private static int devices;

    @Before
    public void setUp() throws Exception {
        ChatServer.resetApp();
        ChatServer.setAndroidId("e5f6a7b" + devices++);
        // Two live matches: the default score shows 101, and a record's match_id 202 switches to
        // the second.
        LoadingActivity.liveMatches.add(ChatServer.match("101", "Lions", "LIO", "Tigers", "TIG"));
        LoadingActivity.liveMatches.add(ChatServer.match("202", "India", "IND", "Australia", "AUS"));
        ChatServer.startService();
        scorer = ChatServer.Client.connect("scorer", ChatServer.CHAT_HOST);
        screen = ChatServer.mainScreen();
        live = ChatServer.openTab(screen.get(), "Live Line", FullyLive_Fragment.class);
        chat = ChatServer.openTab(screen.get(), "Chat", ChatFragment.class);
    }

    @After
    public void tearDown() {
        if (scorer != null) {
            scorer.close();
        }
        ChatServer.resetApp();
    }

    private static String texts(Fragment f, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            // Each id must name a TextView in the fragment's view.
            out.add(((TextView) f.getView().findViewById(id)).getText().toString());
        }
        return String.join("|", out);
    }

    /** Pushes a score body and waits until both screens show its banner message. */
    private void push(String json, String message) throws Exception {
        scorer.sendScore(json);
        // The wait needs both screens to show the message, so it covers whichever screen updates
        // last.
        AppHost.await("score " + message, () -> texts(live, R.id.tv_message).equals(message)
                && texts(chat, R.id.tv_message).equals(message));
    }

    /** The images of the event popups shown so far. */
    private static List<Integer> popups() {
        List<Integer> images = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only DilogPackage dialogs count. Their image is the first child of the content view,
            // and its drawable resource tells the events apart.
            if (d instanceof DilogPackage) {
                ImageView image = (ImageView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
                images.add(shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }
        return images;
    }

    @Test
    public void scorePushUpdatesChatHeaderAndLiveLine() throws Exception {
        push(ChatServer.score(), "Good ball");
        // Default score: Lions at 100/2 after 12.3 overs (75 balls) chasing 150. That gives 50
        // runs needed, 120 - 75 = 45 balls left, and 50 / 45 * 6 = 6.67 required rate.
        String header = "Lions|100/2|(12.3)|Tigers|Target|150|Good ball";
        assertEquals(header, texts(chat, HEADER));
        assertEquals(header, texts(live, HEADER));
        // runs needed, balls required, required rate, batsmen, bowler, market rates, session
        assertEquals("50|45|6.67|Ravi|40(30)|Amit|12(10)|Khan|45|47|108|110|Lions|15|10|15", texts(live, LIVE_LINE));

        // an empty target while the first team bats: first innings
        push(ChatServer.score("target", "", "message", "Lions bat first"), "Lions bat first");
        assertEquals("Lions|100/2|(12.3)|Tigers|First|Innings|Lions bat first", texts(chat, HEADER));
        assertEquals("Lions|100/2|(12.3)|Tigers|First|Innings|Lions bat first", texts(live, HEADER));
        // Later checks compare against the first-innings header.
        header = "Lions|100/2|(12.3)|Tigers|First|Innings|Lions bat first";

        // the last message is kept: the main screen opened again shows it at once
        ActivityController<crick_MainActivity> again = ChatServer.mainScreen();
        FullyLive_Fragment liveAgain = ChatServer.openTab(again.get(), "Live Line", FullyLive_Fragment.class);
        assertEquals(header, texts(liveAgain, HEADER));
        // recreated (e.g. on rotation), the screen restores its Live Line page
        again.recreate();
        // After recreate, the fragment is looked up again on the new activity.
        assertEquals(header, texts(ChatServer.openTab(again.get(), "Live Line", FullyLive_Fragment.class), HEADER));
    }

    @Test
    public void eventPopupsOncePerOverAndScoreDialogEveryThirdOver() throws Exception {
        // Over 4.5 is pushed twice; the second push must add no popup.
        String[] overs = {"4.1", "4.2", "4.3", "4.4", "4.5", "4.5"};
        String[] messages = {"a big six", "Four runs", "Wide ball", "Wicket, bowled", "no ball", "six again"};
        for (int i = 0; i < overs.length; i++) {
            push(ChatServer.score("over", overs[i], "message", messages[i]), messages[i]);
        }
        // one popup on each screen per over value; the repeated over 4.5 shows none
        int[] logos = {R.drawable.sixlogo, R.drawable.fourlogo, R.drawable.widelogo, R.drawable.wicketlogo, R.drawable.noballlogo};
        // Each logo appears twice, once per screen, in push order.
        List<Integer> expected = new ArrayList<>();
        for (int logo : logos) {
            expected.add(logo);
            expected.add(logo);
        }
        assertEquals(expected, popups());

        // over 6 (a third over): the Live Line page shows the score dialog 5 s later; OK closes it
        push(ChatServer.score("over", "6.0", "message", "End of over"), "End of over");
        // Five seconds of looper time pass before the score dialog is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lions 100/2 6.0", ((TextView) dialog.findViewById(R.id.otvTeam1)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tv_run_wck)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tv_overs)).getText());
        dialog.findViewById(R.id.okbtn).performClick();
        assertFalse(dialog.isShowing());
        // Besides the ten popups, the score dialog is the only dialog shown: 5 logos × 2 + 1 = 11.
        assertEquals(expected.size() + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void firstRecordPicksMatchOtherMatchesSkippedNullsBlank() throws Exception {
        // Match 202 gets 300 balls, so balls required is 300 - 75 = 225 and the rate is 50 / 225 *
        // 6 = 1.33.
        LoadingActivity.liveMatches.get(1).setMax_ball("300");
        // The wake lock is captured before the push so the test can check later that the same lock
        // is still the latest.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        push(ChatServer.score("match_id", "202", "team_name", "India", "message", "India batting"), "India batting");
        assertEquals("India|100/2|(12.3)|Australia|Target|150|India batting", texts(chat, HEADER));
        assertEquals("India|100/2|(12.3)|Australia|Target|150|India batting", texts(live, HEADER));
        // the picked match's 300 balls, not the gate's 120: 225 balls left, 50 off 225 balls
        assertEquals("50|225|1.33", texts(live, R.id.tv_run_need, R.id.tv_balls_req, R.id.tv_rur_rate));
        // the screens keep the wake lock they hold when the picked match is shown
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());

        // A body with two records. The first, for 202, has nulls in run, wicket, over, target,
        // batsman_1, batsman_1_run and bowler; the second, for 101, must be skipped.
        push(ChatServer.body(
                ChatServer.record("match_id", "202", "team_name", "India", "run", null, "wicket", null, "over", null,
                        "target", null, "batsman_1", null, "batsman_1_run", null, "bowler", null, "message", "nulls"),
                ChatServer.record("match_id", "101", "message", "other match")), "nulls");
        // Null run and wicket show blank, and a null target reads as first innings.
        assertEquals("India|||Australia|First|Innings|nulls", texts(chat, HEADER));
        assertEquals("India|||Australia|First|Innings|nulls", texts(live, HEADER));
        // Numbers show 0, batsman_1's run shows 0(0) and the null names show blank, while batsman
        // 2 still shows Amit 12(10).
        assertEquals("0|0|0||0(0)|Amit|12(10)||45|47|108|110|Lions|15|110|90", texts(live, LIVE_LINE));

        // the screen closed, its wake locks are released and a late score is dropped
        screen.pause().stop().destroy();
        // Destroying the screen releases the wake lock it held.
        assertFalse(lock.isHeld());
        // Scores delivered after destroy must be dropped without throwing.
        live.updateScoreList(ChatServer.score());
        chat.updateScoreList(ChatServer.score());
    }
}
