/*
 * Checks the main screen's pager against a left drag. While paging is off the drag leaves Home,
 * page 2, current; after setPagingEnabled(true) the same drag moves to page 3. The drag is made of
 * raw motion events sent through dispatchTouchEvent, so the pager's own touch handling decides the
 * outcome.
 */
package com.belvelix.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belvelix.cricket.livescore.R;
import com.belvelix.cricket.livescore.crick_MainActivity;
import com.belvelix.start.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's pager, which turns paging off. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

    @Test
    public void swipeRefusedWhilePagingOffAndAcceptedWhenOn() {
        crick_MainActivity activity = Robolectric.buildActivity(crick_MainActivity.class, StartTest.mainIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CustomViewPager pager = activity.findViewById(R.id.crick_pager);
        assertEquals(2, pager.getCurrentItem());

        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());

        pager.setPagingEnabled(true);
        swipeLeft(pager);
        assertEquals(3, pager.getCurrentItem());
    }

    /** A finger dragged from the right edge to the left across most of the pager. */
    private static void swipeLeft(CustomViewPager pager) {
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        // A width of zero would put every point at 0, so the drag would move nothing; the pager
        // must already be laid out.
        assertTrue(w > 0);
        long t = SystemClock.uptimeMillis();
        send(pager, t, t, MotionEvent.ACTION_DOWN, 0.9f * w, y);
        // Eight moves 40 ms apart step x from 0.8w down to 0.1w. For example, with w = 1000 the
        // finger goes from 900 through 800 down to 100, and the up comes at 100 at 400 ms.
        for (int i = 1; i <= 8; i++) {
            send(pager, t, t + 40 * i, MotionEvent.ACTION_MOVE, (0.9f - 0.1f * i) * w, y);
        }
        send(pager, t, t + 400, MotionEvent.ACTION_UP, 0.1f * w, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(CustomViewPager pager, long down, long at, int action, float x, float y) {
        // Every event carries the same down time. Each event is recycled after dispatch because
        // obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        pager.dispatchTouchEvent(e);
        e.recycle();
    }
}
