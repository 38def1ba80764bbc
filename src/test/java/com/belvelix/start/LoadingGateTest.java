/*
 * Drives LoadingActivity against served responses for the match list and the config JSON. The
 * config's version decides whether an update dialog appears, and its token picks which started
 * match the main screen opens with. Because the app re-launches itself for a result, runGate
 * answers those self-launches on the main looper until enough checks are answered or the activity
 * finishes. Registered responses are cleared after each test.
 */
package com.belvelix.start;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.belvelix.cricket.livescore.ApiConstants;
import com.belvelix.cricket.livescore.crick_MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's loading gate against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoadingGateTest extends FeedTest {

    /**
     * Address the app fetches its config from; when it is not registered the request fails with
     * 404.
     */
    static final String CONFIG = "http://config.example/cricketver/cricketbuzz.json";

    /** A started match; the app keeps only those. */
    static JSONObject match(String id, String status) throws Exception {
        // Team names carry the id, so match("3") gives "Lions 3" and the short name "T3"; one test
        // removes "venue" to make the list unreadable.
        return new JSONObject().put("match_id", id).put("status", status)
                .put("match_name", "Match " + id).put("match_type", "T20").put("venue", "Ground")
                .put("match_result", "").put("max_ball", "120").put("datetime", "2026-12-17 10:00")
                .put("team_1", new JSONObject().put("team_name", "Lions " + id).put("team_shortname", "L" + id))
                .put("team_2", new JSONObject().put("team_name", "Tigers " + id).put("team_shortname", "T" + id));
    }

    /**
     * Only version and token are varied here: version 2 brings up the update dialog and version 1
     * does not.
     */
    static String config(int version, int token) throws Exception {
        return new JSONObject().put("version", version).put("token", token).put("ads_token", 0)
                .put("ads_open", 1).put("ipl_token", 0).put("ipl_message", "").put("ipl_url", "").toString();
    }

    static void serve(String status, JSONObject... matches) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject m : matches) {
            data.put(m);
        }
        // A status of "false" still counts as loaded, but no match is kept.
        feeds.register(ApiConstants.RESULTMATCH_URI, new JSONObject().put("status", status).put("data", data).toString());
    }

    /** Waits until the feeds' re-checks have been answered, or the gate has opened. */
    static void runGate(LoadingActivity a, int checks) {
        // A one-element array lets the lambda add to the count, since answerSelfLaunches returns
        // only what it delivered in that call.
        int[] delivered = {0};
        AppHost.await(() -> (delivered[0] += AppHost.answerSelfLaunches(a)) >= checks || a.isFinishing());
    }

    @Test
    public void gateOpensMainScreenWithTokenMatch() throws Exception {
        // Token 1 selects the second started match: matches 1 and 3 have started, so the screen
        // opens with match 3.
        serve("true", match("1", "started"), match("2", "notstarted"), match("3", "started"));
        feeds.register(CONFIG, config(1, 1));
        LoadingActivity a = AppHost.launch();
        // Two checks are answered: the match list and the config.
        runGate(a, 2);

        Intent main = AppHost.nextStarted(a);
        assertEquals(crick_MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("3", main.getStringExtra("season_key"));
        assertEquals("Lions 3", main.getStringExtra("teamfull1"));
        assertEquals("T3", main.getStringExtra("team2"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void badMatchListKeepsGateClosed() throws Exception {
        // No config yet: only the match list is checked. Status "false" counts as loaded but
        // keeps no match.
        serve("false", match("1", "started"));
        LoadingActivity a = AppHost.launch();
        runGate(a, 1);
        assertTrue(LoadingActivity.liveMatches.isEmpty());
        assertTrue(a.resultsLoaded);

        JSONObject noVenue = match("1", "started");
        noVenue.remove("venue");
        // Without a venue the list fails to load, so resultsLoaded stays false.
        serve("true", noVenue);
        feeds.register(CONFIG, config(1, 0));
        a = AppHost.launch();
        runGate(a, 1);
        // After the wait no further self-launch appears, which shows the gate stopped checking
        // instead of opening.
        Thread.sleep(300);
        assertEquals(0, AppHost.answerSelfLaunches(a));
        assertFalse(a.resultsLoaded);
        assertNull(AppHost.nextStarted(a));
    }

    @Test
    public void noConnectivityAsksForSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network makes the app offline at launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoadingActivity a = AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system settings and finishes the gate.
        AppHost.tap(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, AppHost.nextStarted(a).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void newerVersionAsksForUpdate() throws Exception {
        serve("true", match("1", "started"));
        feeds.register(CONFIG, config(2, 0));
        LoadingActivity a = AppHost.launch();
        // The update dialog must exist before checks are answered, so the later tap hits that
        // dialog.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null);
        runGate(a, 2);
        assertNull(AppHost.nextStarted(a));
        Dialog update = ShadowDialog.getLatestDialog();
        // The negative button dismisses the update and lets the gate go on to the main screen.
        AppHost.tap(update, DialogInterface.BUTTON_NEGATIVE);
        runGate(a, 1);
        assertEquals(crick_MainActivity.class.getName(), AppHost.nextStarted(a).getComponent().getClassName());

        a = AppHost.launch();
        // A new launch builds a new dialog, told apart from the first by reference.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != update);
        AppHost.tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Accepting the update starts a VIEW intent and finishes the gate.
        assertEquals(Intent.ACTION_VIEW, AppHost.nextStarted(a).getAction());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedConfigStillOpensGate() throws Exception {
        // No config served: its request fails with 404.
        serve("true", match("1", "started"));
        LoadingActivity a = AppHost.launch();
        // With no config, token handling falls to the first started match, which is match 1.
        runGate(a, 2);
        assertEquals("1", AppHost.nextStarted(a).getStringExtra("season_key"));
    }

    @Test
    public void noMatchAtTokenOrFailedListShowsMessage() throws Exception {
        // Token 1, but only one match has started.
        serve("true", match("1", "started"), match("2", "notstarted"));
        feeds.register(CONFIG, config(1, 1));
        LoadingActivity a = AppHost.launch();
        runGate(a, 2);
        assertNull(AppHost.nextStarted(a));
        assertEquals("No live match right now.", ShadowToast.getTextOfLatestToast());

        // Clearing also drops the match list registration, so the list request fails.
        feeds.clear(); // the match list now fails with 404
        feeds.register(CONFIG, config(1, 0));
        LoadingActivity b = AppHost.launch();
        AppHost.await(() -> "Something Went Wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.resultsLoaded);
        // After the failure the loading indicator is hidden again.
        assertFalse(b.loadingIndicator.isShown());
    }
}
