/*
 * Runs the app against a chat server whose chat host does not answer, so the app must log in
 * through the score host. Each test starts from reset static state, with match 101 in the loaded
 * list and a "scorer" account on the score host. The tests check that the service logs in with the
 * device's own account, that scores pushed to that account reach the Live Line and Chat tabs, that
 * posting chat is refused, and that the send-message broadcast goes out once.
 */
package com.belvelix.servisess;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belvelix.start.AppHost;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.cricket.livescore.fragment.ChatFragment;
import com.belvelix.cricket.livescore.fragment.FullyLive_Fragment;
import com.belvelix.start.LoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat host does not answer; the app falls back to the score host. */
@RunWith(RobolectricTestRunner.class)
public class FallbackHostTest {

    /**
     * One server for the whole class, started with SCORE_ONLY before the first test and stopped
     * after the last.
     */
    @ClassRule
    public static final ChatServer server = new ChatServer(ChatServer.SCORE_ONLY);

    private ChatServer.Client scorer;

    @Before
    public void setUp() throws Exception {
        ChatServer.resetApp();
        // Match 101 is the one the score records name by default and the one the main screen is
        // opened for.
        LoadingActivity.liveMatches.add(ChatServer.match("101", "Lions", "LIO", "Tigers", "TIG"));
        scorer = ChatServer.Client.connect("scorer", ChatServer.SCORE_HOST);
    }

    @After
    public void tearDown() {
        scorer.close();
        ChatServer.resetApp();
    }

    @Test
    public void fallsBackToScoreHostAndStillGetsScores() throws Exception {
        // The ANDROID_ID becomes the local part of the device's account, which the expected user
        // address below repeats.
        ChatServer.setAndroidId("c9d0e1f2");
        ChatServer.startService();
        // the account was made through the admin and the app is logged in with it
        assertEquals("c9d0e1f2@scorehost.example/Rooster", RoosterConnection.mConnection.getUser().toString());
        assertTrue(RoosterConnection.mConnection.isSecureConnection());
        // The two host flags are asserted opposite: connection1 set and connection0 clear.
        assertTrue(RoosterConnection.connection1);
        assertFalse(RoosterConnection.connection0);

        crick_MainActivity activity = ChatServer.mainScreen().get();
        FullyLive_Fragment live = ChatServer.openTab(activity, "Live Line", FullyLive_Fragment.class);
        TextView liveRuns = live.getView().findViewById(R.id.tv_run_wck);
        // The score goes straight to the device's account on the score host, because the broadcast
        // address belongs to the chat host, which does not answer.
        scorer.sendScore(ChatServer.score(), "c9d0e1f2@scorehost.example");
        AppHost.await("score on Live Line", () -> liveRuns.getText().toString().equals("100/2"));

        ChatFragment chat = ChatServer.openTab(activity, "Chat", ChatFragment.class);
        // The Chat tab shows the pushed score without a new push.
        assertEquals("100/2", ((TextView) chat.getView().findViewById(R.id.tv_run_wck)).getText().toString());
        ChatFragment.etMessage.setText("anyone?");
        chat.getView().findViewById(R.id.chat_ib_post).performClick();
        assertEquals("Chat is out Of Service", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendMessageBroadcastSendsBodyToAddress() throws Exception {
        ChatServer.setAndroidId("a3b4c5d6");
        ChatServer.startService();
        Intent send = new Intent("com.belvelix.cricket.livescore.sendmessage");
        send.putExtra("b_body", "ping");
        send.putExtra("b_to", "scorer@scorehost.example");
        RuntimeEnvironment.getApplication().sendBroadcast(send);
        // The broadcast is handled on the main looper, so it must be idled before the message can
        // leave.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ping", scorer.nextBody(5000));
        // A second short poll that returns nothing shows the body was sent once, not repeated.
        assertNull(scorer.nextBody(500));
    }
}
