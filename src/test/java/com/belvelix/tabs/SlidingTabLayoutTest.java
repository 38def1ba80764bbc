/*
 * Builds the main screen and checks that its tab strip and pager follow each other: a tab click
 * moves the pager, and setting the pager moves the selection. The main looper is idled after each
 * change so work posted by the click or page change has run before the checks.
 */
package com.belvelix.tabs;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.start.StartTest;
import com.belvelix.start.TestViews;
import com.belvelix.ui.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tab strip (crick_SlidingTabLayoutChat over a pager that cannot be swiped). */
@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabTapShowsItsPageAndSelectionFollowsPageChanges() {
        crick_MainActivity activity = Robolectric.buildActivity(crick_MainActivity.class, StartTest.mainIntent()).setup().get();
        idle();
        CustomViewPager pager = activity.findViewById(R.id.crick_pager);
        List<View> tabs = new ArrayList<>();
        for (TextView t : TestViews.find(activity.findViewById(R.id.crick_tabs), TextView.class)) {
            // The TextViews are titles inside the tab views. Their parents take the clicks, carry
            // the selected state and hold the avi indicator.
            tabs.add((View) t.getParent());
        }
        assertSelected(tabs, 2);

        // Index 3 is the More tab; the click must set the pager to page 3 and move the selection
        // off Home.
        tabs.get(3).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertSelected(tabs, 3);

        // Setting the pager directly, with no tab click, checks that the strip follows page
        // changes made in code.
        pager.setCurrentItem(2);
        idle();
        assertSelected(tabs, 2);
    }

    /** Only tab n is selected and shows its indicator. */
    private static void assertSelected(List<View> tabs, int n) {
        for (int i = 0; i < tabs.size(); i++) {
            assertEquals("tab " + i, i == n, tabs.get(i).isSelected());
            // Unselected indicators must be INVISIBLE, not GONE, since the expected value is
            // compared exactly.
            assertEquals("indicator " + i, i == n ? View.VISIBLE : View.INVISIBLE,
                    tabs.get(i).findViewById(R.id.avi).getVisibility());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
