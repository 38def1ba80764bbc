package com.belvelix.servisess;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.cricket.livescore.fragment.ChatFragment;
import com.belvelix.cricket.livescore.fragment.FullyLive_Fragment;
import com.belvelix.start.LoadingActivity;
import com.belvelix.start.StartTest;
import com.belvelix.start.TestViews;
import com.belvelix.ui.LiveMatchModel;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.packet.Registration;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.belvelix.start.AppHost.await;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat server (stubs/xmpp: prosody on 127.0.0.1:5222) for tests and the start command, a
 * second XMPP client that plays the other chat user and the score sender, and the steps that put
 * the app on it the way Android would. As a class rule it starts the server before the class and
 * stops it after.
 */
public class ChatServer extends ExternalResource {

    public static final String CHAT_HOST = RoosterConnection.mServiceName;
    public static final String SCORE_HOST = RoosterConnection.mServiceName1;
    public static final String BROADCAST = "all@broadcast." + CHAT_HOST;
    /** Both hosts answer. */
    public static final String FULL = "prosody.cfg.lua";
    /** The chat host does not answer: the app falls back to the score host. */
    public static final String SCORE_ONLY = "prosody-scoreonly.cfg.lua";

    private final String config;

    public ChatServer(String config) {
        this.config = config;
    }

    @Override
    protected void before() throws Throwable {
        start(config);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Runs stubs/xmpp/start.sh with the given config (FULL or SCORE_ONLY); returns once it accepts. */
    public static void start(String config) throws IOException, InterruptedException {
        run("start.sh", config);
    }

    /** Runs stubs/xmpp/stop.sh: stops the prosody that start.sh started. */
    public static void stop() {
        try {
            run("stop.sh");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void run(String... script) throws IOException, InterruptedException {
        String[] command = script.clone();
        command[0] = new File("stubs/xmpp", script[0]).getAbsolutePath();
        Process p = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "chatserver-" + script[0] + ".out"))
                .start();
        if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("stubs/xmpp/" + script[0] + " failed (see java.io.tmpdir/chatserver-" + script[0] + ".out)");
        }
    }

    /** Another account on the server: the other chat user or the score sender. */
    public static class Client implements AutoCloseable {
        public final XMPPTCPConnection connection;
        public final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

        /** Registers name (password = name) on host if new, logs in and goes online. */
        public static Client connect(String name, String host) throws Exception {
            XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(host).setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(5222)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setResource("tester").build());
            c.connect();
            Map<String, String> fields = new HashMap<>();
            fields.put("username", name);
            fields.put("password", name);
            Registration register = new Registration(fields);
            register.setType(org.jivesoftware.smack.packet.IQ.Type.set);
            register.setTo(JidCreate.domainBareFrom(host));
            try {
                c.createStanzaCollectorAndSend(new StanzaIdFilter(register.getStanzaId()), register).nextResultOrThrow();
            } catch (XMPPException.XMPPErrorException conflict) {
                // already registered
            }
            c.login(name, name);
            return new Client(c);
        }

        private Client(XMPPTCPConnection connection) {
            this.connection = connection;
            connection.addAsyncStanzaListener(s -> received.add((Message) s), StanzaTypeFilter.MESSAGE);
        }

        /** A chat message as the app sends one: to all@broadcast, subject = the sender's chat name. */
        public void sendChat(String text, String name) throws Exception {
            Message m = new Message(JidCreate.from(BROADCAST), Message.Type.chat);
            m.setBody(text);
            m.setSubject(name);
            connection.sendStanza(m);
        }

        /** A score push (body = score JSON, no subject) to every online user of the chat host. */
        public void sendScore(String json) throws Exception {
            sendScore(json, BROADCAST);
        }

        /** A score push to one address, e.g. the app's account on the score host. */
        public void sendScore(String json, String to) throws Exception {
            Message m = new Message(JidCreate.from(to), Message.Type.chat);
            m.setBody(json);
            connection.sendStanza(m);
        }

        /** The next message body received within ms, or null. */
        public String nextBody(long ms) throws InterruptedException {
            Message m = received.poll(ms, TimeUnit.MILLISECONDS);
            return m == null ? null : m.getBody();
        }

        @Override
        public void close() {
            connection.disconnect();
        }
    }

    /**
     * One record of the score JSON the app reads: match 101, Lions batting, 100/2 in 12.3 overs
     * chasing 150, with batsmen, bowler and session; key/value pairs replace fields (null: JSON null).
     */
    public static String record(String... keyValues) throws Exception {
        JSONObject r = new JSONObject("{match_id:'101',team_name:'Lions',run:'100',wicket:'2',over:'12.3',"
                + "target:'150',message:'Good ball',batsman_1:'Ravi',batsman_1_run:'40',batsman_1_ball:'30',"
                + "batsman_2:'Amit',batsman_2_run:'12',batsman_2_ball:'10',bowler:'Khan',"
                + "session:{market_rate_1:'45',market_rate_2:'47',session_1:'108',session_2:'110',favorite:'Lions',over:'15'}}");
        for (int i = 0; i < keyValues.length; i += 2) {
            r.put(keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
        }
        return r.toString();
    }

    /** A score push body: {"status":"true","data":[records]}. */
    public static String body(String... records) {
        return "{\"status\":\"true\",\"data\":[" + String.join(",", records) + "]}";
    }

    /** A score push body with one record(keyValues). */
    public static String score(String... keyValues) throws Exception {
        return body(record(keyValues));
    }

    // ---- the app's side, played as Android plays it ----

    /** Clears what the app keeps in static fields, as a new process would have it, and the loaded match list. */
    public static void resetApp() {
        XMPPTCPConnection old = RoosterConnection.mConnection;
        if (old != null) {
            old.disconnect();
        }
        RoosterConnection.mConnection = null;
        RoosterConnection.connection0 = RoosterConnection.connection1 = false;
        RoosterConnection.chatListCallback = null;
        RoosterConnection.liveScoreCall = RoosterConnection.liveScoreCallFull = null;
        ChatFragment.chatMessages.clear();
        ChatFragment.season_key = FullyLive_Fragment.season_key = null;
        ChatFragment.pickMatchFromNextRecord = FullyLive_Fragment.pickMatchFromNextRecord = true;
        LoadingActivity.liveMatches = new ArrayList<>();
    }

    /** Gives the device its ANDROID_ID, which names its chat accounts. */
    public static void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Starts RoosterConnectionService as Android does on LoadingActivity's startService, and waits
     * until it is logged in with the device's account (on the fallback path, not the admin's).
     */
    public static void startService() {
        Robolectric.buildService(RoosterConnectionService.class).create().startCommand(0, 1);
        await("service logged in", () -> {
            XMPPTCPConnection c = RoosterConnection.mConnection;
            return RoosterConnectionService.sConnectionState == RoosterConnection.ConnectionState.CONNECTED
                    && c != null && c.isAuthenticated() && c.getUser() != null
                    && !c.getUser().getLocalpart().toString().equals("admin");
        });
    }

    /** A started match of the loaded list, as LoadingActivity fills it. */
    public static LiveMatchModel match(String id, String teamA, String shortA, String teamB, String shortB) {
        LiveMatchModel m = new LiveMatchModel();
        m.setKey(id);
        m.setTitle(teamA + " vs " + teamB);
        m.setFormat("T20");
        m.setMax_ball("120");
        m.setTeamA(teamA);
        m.setTeam_a_short_name(shortA);
        m.setTeamB(teamB);
        m.setTeam_b_short_name(shortB);
        return m;
    }

    /** The main screen with the extras LoadingActivity hands on for match 101, Lions vs Tigers. */
    public static ActivityController<crick_MainActivity> mainScreen() {
        return Robolectric.buildActivity(crick_MainActivity.class, StartTest.mainIntent()).setup();
    }

    /** Taps the tab with this title and returns its page's fragment. */
    public static <T extends Fragment> T openTab(crick_MainActivity activity, String title, Class<T> type) {
        for (TextView t : TestViews.find(activity.findViewById(R.id.crick_tabs), TextView.class)) {
            if (t.getText().toString().equals(title)) {
                ((View) t.getParent()).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " under tab " + title);
    }
}
