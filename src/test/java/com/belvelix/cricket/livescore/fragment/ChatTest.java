/*
 * Runs the app's chat against a class-wide ChatServer, with a second client, kiran, as the other
 * user. Each test resets the app, gives the device a new Android id, starts the service, connects
 * kiran and opens the Chat tab; teardown closes kiran and resets again. Messages are posted by
 * filling the static etMessage, clicking post and idling the main looper. Rows are read back
 * through the fragment's adapter. The tests cover the login and that the account name is not its
 * password, the name dialog, empty input, the 100-message cap, registration parsing, the emoji
 * popup, and disconnecting on pause.
 */
package com.belvelix.cricket.livescore.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelix.start.AppHost;
import com.belvelix.cricket.livescore.ChatMessage;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.servisess.ChatServer;
import com.belvelix.registration.RegistrationIQProvider;
import com.belvelix.servisess.RoosterConnection;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.util.PacketParserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Chat in the Chat tab over the chat server, with another user on a second client. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * As a ClassRule, the server lives across all tests in the class; each test resets only the
     * app.
     */
    @ClassRule
    public static final ChatServer server = new ChatServer(ChatServer.FULL);

    private ActivityController<crick_MainActivity> screen;
    private ChatServer.Client kiran;
    private ChatFragment chat;
    /** Each test is a new device: an account, once registered, is its device's alone. */
    private static int devices;
    private String device;

    @Before
    public void setUp() throws Exception {
        ChatServer.resetApp();
        // A counter suffix gives each test a new Android id and so a new account; for example, the
        // first test gets a1b2c3d0.
        device = "a1b2c3d" + devices++;
        ChatServer.setAndroidId(device);
        ChatServer.startService();
        kiran = ChatServer.Client.connect("kiran", ChatServer.CHAT_HOST);
        screen = ChatServer.mainScreen();
        chat = ChatServer.openTab(screen.get(), "Chat", ChatFragment.class);
    }

    @After
    public void tearDown() {
        if (kiran != null) {
            kiran.close();
        }
        ChatServer.resetApp();
    }

    private void post(String text) {
        // etMessage is static on ChatFragment. After the click, the main looper is idled so the
        // posted work runs before the test reads any state.
        ChatFragment.etMessage.setText(text);
        chat.view.findViewById(R.id.chat_ib_post).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void nameDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.chat_name)).setText(name);
        dialog.findViewById(R.id.chateBtn).performClick();
    }

    /** Row i as the list shows it: side (gravity) and "name: text". */
    private String row(int i) {
        LinearLayout row = (LinearLayout) chat.adapter.getView(i, null, chat.listConversation);
        // END in the relative horizontal gravity bits marks the user's own message; any other
        // gravity reads as "other side".
        String side = (row.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.END ? "my side" : "other side";
        return side + " " + ((TextView) row.findViewById(R.id.tv_name_initial)).getText() + ": "
                + ((TextView) row.findViewById(R.id.tv_message)).getText();
    }

    @Test
    public void chatWithAnotherUser() throws Exception {
        // the service registered the device's account and logged in with it, over TLS
        assertEquals(device + "cpl1@chathost.example/Rooster", RoosterConnection.mConnection.getUser().toString());
        assertTrue(RoosterConnection.mConnection.isSecureConnection());
        assertNotNull(screen.get().app);
        // the account's name, which every chat user sees, is not its password
        try {
            ChatServer.Client.connect(device + "cpl1", ChatServer.CHAT_HOST).close();
            fail("logged in with the account's name as password");
        } catch (SASLErrorException expected) {
            // not authorized
        }

        // The first post, with no name set, opens the name dialog and sends nothing, so the text
        // is posted again after naming.
        post("Hello all");
        nameDialog("Ravi");
        post("Hello all");
        // A sent message clears the input field.
        assertEquals("", ChatFragment.etMessage.getText().toString());
        assertEquals("my side Ravi: Hello all", row(0));
        assertEquals("Hello all", kiran.nextBody(5000));

        // kiran sends as Kiran; the incoming row shows that name on the other side.
        kiran.sendChat("Hi Ravi", "Kiran");
        AppHost.await("Kiran's message", () -> chat.listConversation.getCount() == 2);
        assertEquals("other side Kiran: Hi Ravi", row(1));
    }

    @Test
    public void emptyNameAndEmptyTextAreNotTaken() throws Exception {
        post("Hi");
        nameDialog("");
        assertEquals("Field is EMPTY!!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        nameDialog("Ravi");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The empty post sends nothing: kiran's next body is "after", nothing else comes within
        // 300 ms, and the list holds one message.
        post("");
        post("after");
        assertEquals("after", kiran.nextBody(5000));
        assertNull(kiran.nextBody(300));
        assertEquals(1, ChatFragment.chatMessages.size());
    }

    @Test
    public void listKeepsTheLast100() throws Exception {
        // One hundred messages fill the list to its cap.
        for (int i = 0; i < 100; i++) {
            kiran.sendChat("m" + i, "Kiran");
        }
        AppHost.await("100 messages", () -> ChatFragment.chatMessages.size() == 100);
        // The three oldest messages are copied before more arrive.
        List<ChatMessage> oldest = new ArrayList<>(ChatFragment.chatMessages.subList(0, 3));
        for (int i = 0; i < 3; i++) {
            String text = "late" + i;
            kiran.sendChat(text, "Kiran");
            // Each late message is awaited at the end of the list before the next is sent.
            AppHost.await(text, () -> text.equals(ChatFragment.chatMessages.get(ChatFragment.chatMessages.size() - 1).getSender()));
        }
        // After three more arrive, the count is still 100 and the three oldest are gone.
        assertEquals(100, chat.listConversation.getCount());
        for (ChatMessage m : oldest) {
            assertFalse(ChatFragment.chatMessages.contains(m));
        }
    }

    @Test
    public void registrationRepliesAreReadEachOnItsOwn() throws Exception {
        // One provider parses two packets in turn. The Registration_status read from the first
        // must not appear in the second, which has none.
        RegistrationIQProvider provider = new RegistrationIQProvider();
        IQ first = (IQ) provider.parse(PacketParserUtils.getParserFor("<Registration xmlns='jabber:iq:registration'>"
                + "<note>new</note><Registration_status>done</Registration_status></Registration>"));
        assertTrue(first.getChildElementXML().toString().contains("<Registration_status>done</Registration_status>"));
        IQ second = (IQ) provider.parse(PacketParserUtils.getParserFor("<Registration xmlns='jabber:iq:registration'/>"));
        assertFalse(second.getChildElementXML().toString().contains("Registration_status"));
    }

    @Test
    public void emojiButtonTogglesThePopup() {
        ImageView button = chat.view.findViewById(R.id.img_btn_emoji);
        InputMethodManager imm = (InputMethodManager) screen.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        button.performClick();
        // the popup asked for the keyboard; the input method answers (no soft keyboard shown)
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The popup waits for the input method's answer; passing RESULT_UNCHANGED_HIDDEN makes it
        // show.
        chat.emojiPopup.onReceiveResult(InputMethodManager.RESULT_UNCHANGED_HIDDEN, null);
        assertTrue(chat.emojiPopup.isShowing());
        assertEquals(R.drawable.icon_keyboard, shadowOf(button.getDrawable()).getCreatedFromResId());

        // A second click closes the popup and restores the emoji icon.
        button.performClick();
        assertFalse(chat.emojiPopup.isShowing());
        assertEquals(R.drawable.emoji_ios_category_people, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pauseOver5sDisconnectsAndResumeReconnects() throws Exception {
        // After pause, the connection survives 4 s of main-looper time and drops within the fifth
        // second.
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(RoosterConnection.mConnection.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(RoosterConnection.mConnection.isConnected());

        screen.resume();
        AppHost.await("reconnected", () -> RoosterConnection.mConnection.isAuthenticated());
        kiran.sendChat("welcome back", "Kiran");
        AppHost.await("message after reconnect", () -> ChatFragment.chatMessages.size() == 1);

        // left again from this screen, the app comes back on another one: that one reconnects
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(RoosterConnection.mConnection.isConnected());
        // A newly opened main screen, not the paused one, must bring the connection back.
        ChatServer.mainScreen();
        AppHost.await("reconnected on another screen", () -> RoosterConnection.mConnection.isAuthenticated());
    }
}
