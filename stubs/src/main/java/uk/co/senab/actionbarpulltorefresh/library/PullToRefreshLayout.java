// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout: a FrameLayout that starts a refresh
// when the user drags down past a threshold while the content under the finger is scrolled to its
// top. It draws no header; setRefreshComplete() ends the refresh.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Watches drags without drawing anything: a downward move beyond the touch slop that outweighs
 * sideways motion, over content unable to scroll up, is intercepted, and a pull past 64dp from the
 * down point sets refreshing and calls the listener once, until setRefreshComplete() clears it.
 */
public class PullToRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downX, downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Only stores the flag and draws nothing, unlike the library, whose header shows refresh
        // progress.
        this.refreshing = refreshing;
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!refreshing && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && !canScrollUp(this, downX, downY)) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing under the finger took the touch: follow it from here.
                downX = ev.getX();
                downY = ev.getY();
                pulling = !canScrollUp(this, downX, downY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling && !refreshing && ev.getY() - downY > threshold) {
                    pulling = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefreshStarted(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** True if a view under (x, y) in parent's coordinates can still scroll towards its top. */
    private static boolean canScrollUp(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            float cx = x + parent.getScrollX() - child.getLeft() - child.getTranslationX();
            float cy = y + parent.getScrollY() - child.getTop() - child.getTranslationY();
            if (cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && canScrollUp((ViewGroup) child, cx, cy)) {
                return true;
            }
        }
        return false;
    }
}
