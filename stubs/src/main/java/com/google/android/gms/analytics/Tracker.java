// Stand-in for the Google Analytics Tracker: remembers the screen name, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends nothing. */
    public void send(Map<String, String> params) {
    }
}
