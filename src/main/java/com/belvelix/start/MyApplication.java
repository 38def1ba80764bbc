package com.belvelix.start;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.belvelix.cricket.livescore.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.util.HashMap;

/**
 * This is a subclass of {@link Application} used to provide shared objects for this app, such as
 * the {@link Tracker}.
 */
public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex is loaded. The
        // emoji provider is installed right after it.
        MultiDex.install(this);
        EmojiManager.install(new IosEmojiProvider());
    }

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-XXXXXXXXX-X";

    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER
    }

    public HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Lazily creates one tracker per type and caches it. Synchronized so that concurrent callers
     * cannot create two trackers for the same type.
     */
    synchronized public Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t=null;
            if (trackerId == TrackerType.APP_TRACKER){
                 // The app tracker is built from PROPERTY_ID, and the global tracker from the
                 // global_tracker XML config.
                 t= analytics.newTracker(PROPERTY_ID);
            }else{
                 t= analytics.newTracker(R.xml.global_tracker);
            }
            trackers.put(trackerId,t);
        }
        return trackers.get(trackerId);
    }
}
