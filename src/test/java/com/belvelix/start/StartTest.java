/*
 * Checks how the app's first screens open. The loading activity is built from the package's launch
 * intent and must show the app name, then report the failed match list. The main activity is built
 * directly with the extras from mainIntent(), which other test classes reuse, and must open on
 * Home with four tabs.
 */
package com.belvelix.start;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.tabs.crick_SlidingTabLayoutChat;
import com.belvelix.ui.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app as the launcher starts it, and the main screen as LoadingActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLoadingScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails early if Robolectric did not create MyApplication as the application.
        assertTrue(app instanceof MyApplication);
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // so this also checks that the loading screen is the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();

        TextView title = activity.findViewById(R.id.crick_tv);
        assertEquals(app.getString(R.string.app_name), title.getText().toString());
        // No feed answers here, so the match list fails: the indicator stops and the screen says so.
        AppHost.await(() -> activity.loadingIndicator.getVisibility() == View.GONE);
        assertEquals("Something Went Wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenOpensOnHome() {
        crick_MainActivity activity = Robolectric.buildActivity(crick_MainActivity.class, mainIntent()).setup().get();

        crick_SlidingTabLayoutChat tabs = activity.findViewById(R.id.crick_tabs);
        List<String> titles = new ArrayList<>();
        // Titles are gathered in layout order, so the list order is the tab order on screen.
        for (TextView t : TestViews.find(tabs, TextView.class)) {
            titles.add(t.getText().toString());
        }
        assertEquals("[Chat, Live Line, Home, More]", titles.toString());
        // Home, the third title, is index 2 and is current as soon as the activity opens.
        assertEquals(2, ((CustomViewPager) activity.findViewById(R.id.crick_pager)).getCurrentItem());
    }

    /** The extras LoadingActivity hands on. */
    public static Intent mainIntent() {
        // season_key and max_ball are put as strings, so they can be read with getStringExtra;
        // getIntExtra would return its default for them.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), crick_MainActivity.class);
        i.putExtra("season_key", "101");
        i.putExtra("max_ball", "120");
        i.putExtra("match_type", "T20");
        i.putExtra("match_name", "Lions vs Tigers");
        i.putExtra("team1", "LIO");
        i.putExtra("team2", "TIG");
        i.putExtra("teamfull1", "Lions");
        i.putExtra("teamfull2", "Tigers");
        return i;
    }
}
