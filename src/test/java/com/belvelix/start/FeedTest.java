package com.belvelix.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

/**
 * Base of the tests that run against the feed stand-in: it serves the class's tests, and after
 * each test forgets its bodies and pauses the screens the test opened.
 */
public abstract class FeedTest {

    protected static FeedServer feeds;
    protected static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startFeeds() throws Exception {
        feeds = FeedServer.start();
    }

    @AfterClass
    public static void stopFeeds() {
        feeds.stop();
    }

    @After
    public void pauseAll() {
        for (ActivityController<?> c : opened) {
            c.pause();
        }
        opened.clear();
        feeds.clear();
    }

    /** JSON written with ' for ". */
    public static String j(String s) {
        return s.replace('\'', '"');
    }

    /** Builds and resumes a screen, to be paused after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }
}
