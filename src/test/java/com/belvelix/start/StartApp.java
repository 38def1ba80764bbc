/*
 * Drives the app end to end as a runnable script that prints and saves screens rather than
 * asserting. It starts the chat and feed servers, launches the loading screen, and waits for it to
 * finish and hand on the main intent. It then starts the chat service and waits for its login,
 * opens the main screen, and walks the live scores, a news item, the More tab and the chat tabs.
 * Each step waits on a condition through AppHost.await, since data comes from the local servers.
 * started() always looks starts up against the static loading activity, so that field must be set
 * first. Both servers stop in the finally block even when a step throws.
 */
package com.belvelix.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvelix.cricket.livescore.ApiConstants;
import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.cricket.livescore.fragment.ChatFragment;
import com.belvelix.servisess.ChatServer;
import com.belvelix.servisess.RoosterConnection;
import com.belvelix.servisess.RoosterConnectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import feedserver.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from its launcher under Robolectric, with the feed
 * stand-in serving stubs/feeds and the chat server of stubs/xmpp, and plays the host's part: it
 * answers LoadingActivity's self-launches, opens each activity and the service the app starts, and
 * runs the main looper. Each screen's text
 * is printed and its picture written to target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    /**
     * Relative to the working directory; run() creates it before the first screen is written.
     */
    static final File SCREENS = new File("target/screens");
    /**
     * Set once by run(); started() passes it to AppHost.nextStarted for every later start,
     * including starts made by other screens.
     */
    static LoadingActivity loading;

    @Test
    public void run() throws Exception {
        ChatServer.start(ChatServer.FULL);
        ChatServer.setAndroidId("5a1e0c0ffee");
        // Serves the files under stubs/feeds/data; the match-list address is then registered
        // separately with the contents of matchlist.json.
        FeedServer feeds = FeedServer.start().load(new File("stubs/feeds/data"));
        feeds.register(ApiConstants.RESULTMATCH_URI,
                new String(Files.readAllBytes(Paths.get("stubs/feeds/matchlist.json")), StandardCharsets.UTF_8));
        SCREENS.mkdirs();
        try {
            loading = AppHost.launch();
            show("loading", loading);
            // The && means isFinishing is checked only when answerSelfLaunches returns zero or
            // more, and answerSelfLaunches is called again on every poll of the wait.
            AppHost.await(() -> AppHost.answerSelfLaunches(loading) >= 0 && loading.isFinishing());
            Intent mainIntent = AppHost.nextStarted(loading);
            System.out.println("Loading gate opened: " + mainIntent.getComponent().getShortClassName()
                    + " for " + mainIntent.getStringExtra("match_name"));

            // The app only asks for the service, so its next started-service intent is taken from
            // the application and the service is created and sent one start command (flags 0,
            // start id 1).
            Robolectric.buildService(RoosterConnectionService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            // The static connection is null until the service has made it, so both parts are
            // needed before getUser below can be read.
            AppHost.await("chat login", () -> RoosterConnection.mConnection != null
                    && RoosterConnection.mConnection.isAuthenticated());
            System.out.println("Chat service logged in as " + RoosterConnection.mConnection.getUser());

            crick_MainActivity main = open(mainIntent);
            ViewPager live = main.findViewById(R.id.crick_pager_live);
            RecyclerView news = main.findViewById(R.id.crick_cardList);
            // Both the live pager and the news list fill from feed data, so the screen is shown
            // only once a live page exists and the news list has an adapter.
            AppHost.await(() -> live.getAdapter().getCount() > 0 && news.getAdapter() != null);
            show("main-home", main);

            tap(live);
            Activity scores = open(started());
            ViewPager tabs = scores.findViewById(R.id.crick_pager);
            // Pages switch without smooth scrolling, so each page is current before show lays it
            // out and draws it. The title becomes the file name, e.g. a page titled Full Score
            // gives match-full-score.
            for (int page = 0; page < tabs.getAdapter().getCount(); page++) {
                tabs.setCurrentItem(page, false);
                show("match-" + tabs.getAdapter().getPageTitle(page).toString().replace(' ', '-').toLowerCase(), scores);
            }

            // A fresh layout gives the news list its children; without it getChildAt(0) may have
            // no row to click.
            AppHost.layout(main);
            news.getChildAt(0).performClick();
            show("news-detail", open(started()));
            moreTab(main);
            chatTabs(main);
        } finally {
            feeds.stop();
            ChatServer.stop();
        }
    }

    /** Another user pushes a score and a chat message; the Chat and Live Line tabs. */
    private void chatTabs(crick_MainActivity main) throws Exception {
        ViewPager pages = main.findViewById(R.id.crick_pager);
        pages.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        try (ChatServer.Client other = ChatServer.Client.connect("kiran", ChatServer.CHAT_HOST)) {
            other.sendScore(ChatServer.score("match_id", "5001", "run", "142", "wicket", "4", "over", "16.2",
                    "target", "180", "message", "Patel hits a four", "batsman_1", "Arun Patel", "batsman_2", "Ben Clarke",
                    "bowler", "Omar Haq"));
            other.sendChat("What a shot!", "Kiran");
            AppHost.await("chat message", () -> !ChatFragment.chatMessages.isEmpty());
        }
        show("chat", main);
        pages.setCurrentItem(1, false);
        show("live-line", main);
    }

    /** Each row of the More tab, the screens it opens, and what Rate and Share start. */
    private void moreTab(crick_MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.crick_pager)).setCurrentItem(3, false);
        show("more", main);
        while (AppHost.nextStarted(main) != null) {
            // drops the starts left over from the steps above
        }
        // For each row, the screen it starts is opened and every page of its pager is shown. The
        // file name drops crick_ and Activity from the class name, so a class
        // crick_FixtureActivity gives fixture. A screen without the sp_sch spinner runs the pick
        // loop once.
        for (int row : new int[] {R.id.resultre, R.id.fixture, R.id.ranking}) {
            tap(main.findViewById(row));
            Activity screen = open(started());
            String name = screen.getClass().getSimpleName().replaceAll("crick_|Activity", "").toLowerCase();
            ViewPager tabs = screen.findViewById(R.id.crick_pager);
            android.widget.Spinner series = screen.findViewById(R.id.sp_sch);
            for (int pick = 0; pick < (series == null ? 1 : series.getCount()); pick++) {
                if (series != null) { // Standings: the first series loads on its own, the user picks the next
                    // The old adapter is kept so the wait ends only after picking this series has
                    // put a different adapter on the pager.
                    Object before = tabs.getAdapter();
                    series.setSelection(pick);
                    AppHost.layout(screen);
                    AppHost.await(() -> tabs.getAdapter() != null && tabs.getAdapter() != before);
                }
                for (int page = 0; page < tabs.getAdapter().getCount(); page++) {
                    tabs.setCurrentItem(page, false);
                    AppHost.layout(screen);
                    // Only lists that have a visible area and at least one row are clicked, so
                    // lists on pages the pager holds off screen are skipped.
                    TestViews.find(tabs, RecyclerView.class).stream()
                            .filter(l -> l.getGlobalVisibleRect(new android.graphics.Rect()) && l.getChildCount() > 0)
                            .forEach(l -> l.getChildAt(0).performClick()); // opens the first series
                    // With a spinner the pick number is part of the name, e.g. pick 1 on a page
                    // titled Points Table gives the screen's name followed by -1-points-table.
                    show(name + (series == null ? "" : "-" + pick) + "-"
                            + tabs.getAdapter().getPageTitle(page).toString().replace(' ', '-').toLowerCase(), screen);
                }
            }
        }
        // These starts are printed, not opened. When the started intent carries an inner intent in
        // EXTRA_INTENT, its EXTRA_TITLE and the inner action, type and trimmed text are printed
        // too; otherwise only the action and data are printed.
        for (int row : new int[] {R.id.rate, R.id.share}) {
            tap(main.findViewById(row));
            Intent i = started();
            Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("== " + (row == R.id.rate ? "rate: " : "share: ") + i.getAction() + " " + i.getData()
                    + (inner == null ? "" : " \"" + i.getStringExtra(Intent.EXTRA_TITLE) + "\" " + inner.getAction()
                    + " " + inner.getType() + ": " + inner.getStringExtra(Intent.EXTRA_TEXT).trim()));
        }
    }

    /**
     * Loads the class the intent's component names and builds it through setup, which takes it
     * through create, start and resume with that intent. The cast is unchecked, so a T that does
     * not match fails only where the caller uses the result.
     */
    static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls until a start is recorded and returns it. The one-element array lets the lambda keep
     * the intent it found, since a lambda can only capture effectively final locals.
     */
    static Intent started() {
        Intent[] next = {null};
        AppHost.await(() -> (next[0] = AppHost.nextStarted(loading)) != null);
        return next[0];
    }

    /**
     * Sends a down and then an up 50 ms later by event time, both at the view's centre, then idles
     * the main looper so work the click posts runs before the caller goes on. An unlaid view has
     * zero size, so both events land at 0,0.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the text the screen shows and writes its picture. */
    static void show(String name, Activity a) throws Exception {
        // The laid-out root's width and height size the bitmap; Bitmap.createBitmap throws for a
        // zero width or height.
        View root = AppHost.layout(a);
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ")" + text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first. A shown WebView adds the data it last loaded with a base URL,
     * even with no visible area, and a view that is not shown or has no visible area adds nothing
     * and is not descended. A non-empty TextView adds its text and is not descended, and other
     * groups recurse in child order.
     */
    private static void collect(View v, StringBuilder text) {
        if (v instanceof WebView && v.isShown()) {
            text.append("\n  [web] ").append(shadowOf((WebView) v).getLastLoadDataWithBaseURL().data);
        } else if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Pieces are joined with " | " until the current line is over 90 characters, then a
            // new indented line starts. Before any newline, lastIndexOf gives -1, so the count is
            // the length plus one.
            text.append(text.length() - text.lastIndexOf("\n") > 90 ? "\n  " : " | ").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
