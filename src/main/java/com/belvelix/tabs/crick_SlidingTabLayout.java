/*
 * Builds a horizontally scrolling row of tab views from a ViewPager's adapter and keeps it in step
 * with the pager. setViewPager swaps the page-change listener and calls populateTabStrip, which
 * creates one view per page, wires taps to setCurrentItem and then selects the current page. Pager
 * callbacks go through PageChangeListener to selectTab, which moves TabStrip's bar and centres the
 * tab, and to markSelected, which flags the chosen view and calls onTabSelected. Tab look and
 * width settings are read only while tabs are built, so they must be set before setViewPager.
 */
package com.belvelix.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip of tabs, one per page title of a ViewPager. Tapping a tab shows its page, and
 * the pager's page changes move the selection and the coloured bar under the selected tab.
 * setViewPager may be called again (for a new adapter): the tabs are then built anew.
 */
public class crick_SlidingTabLayout extends HorizontalScrollView {

    /**
     * Height of the selected-tab bar in dp, converted to pixels each time the strip draws.
     */
    private static final int INDICATOR_HEIGHT_DP = 3;
    /**
     * Padding on all four sides of a default TextView tab; it does not apply when a custom tab
     * layout is set.
     */
    private static final int DEFAULT_TAB_PADDING_DP = 12;

    /**
     * Protected so subclasses can reach the tab views and re-parent the strip.
     */
    protected final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * A single instance, so setViewPager can remove exactly the listener it added to the previous
     * pager.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeListener();

    private Typeface mTabTypeface;
    /**
     * Zero means no custom layout: tabs are then plain TextViews and mTabViewTextViewId is not
     * consulted.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;

    public crick_SlidingTabLayout(Context context) {
        this(context, null);
    }

    public crick_SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public crick_SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full visible width when the tabs are narrower than it,
        // which evenly distributed tabs need in order to share that width.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        // A HorizontalScrollView takes only one direct child, so every tab goes into mTabStrip
        // rather than into this view.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into the TextView textViewId, drawn in
     * the given typeface.
     */
    public void setCustomTabView(Typeface typeface, int layoutResId, int textViewId) {
        // Stored only; tabs already built keep their old look until setViewPager rebuilds them.
        mTabTypeface = typeface;
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Colours of the bar under the selected tab; tab n uses colors[n % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * True gives every tab the same share of the strip's width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // Read only in populateTabStrip, so changing it after setViewPager has no effect until the
        // tabs are rebuilt.
        mDistributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detach from the old pager first, or its page changes would keep moving this strip after
        // a swap.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        // Old tabs are cleared even when the new pager is null, which leaves an empty strip.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // With no adapter the strip stays empty; once an adapter is set, setViewPager must be
        // called again to build the tabs.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = createTabView();
            // With a custom layout the title view is found by id and must exist, or setTypeface
            // and setText fail on null; without one the tab itself is the TextView.
            TextView titleView = mTabViewLayoutId != 0
                    ? (TextView) tabView.findViewById(mTabViewTextViewId) : (TextView) tabView;
            if (mTabTypeface != null) {
                titleView.setTypeface(mTabTypeface);
            }
            titleView.setText(adapter.getPageTitle(i));
            if (mDistributeEvenly) {
                // Width 0 with weight 1 gives each of n tabs 1/n of the strip, so four tabs on a
                // 1080 px strip get 270 px each.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                tabView.setLayoutParams(lp);
            }
            // Copied into a final local so each click listener keeps its own tab's index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
            // The hook runs after addView, so a subclass sees the tab already attached to the
            // strip.
            onTabViewAdded(tabView);
        }
        // Selection runs once all tabs exist; selectTab ignores a current item outside the strip's
        // child count.
        selectTab(mViewPager.getCurrentItem(), 0f);
        markSelected(mViewPager.getCurrentItem());
    }

    private View createTabView() {
        if (mTabViewLayoutId != 0) {
            // Inflating against the strip without attaching keeps the layout's own layout params;
            // addView attaches it afterwards.
            return LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
        }
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        int padding = dp(DEFAULT_TAB_PADDING_DP);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Called for each tab view once it is in the strip.
     */
    protected void onTabViewAdded(View tabView) {
    }

    /**
     * Called when the selected tab changes.
     */
    protected void onTabSelected(int position) {
    }

    /**
     * Moves the bar and scrolls so the tab sits centred: a tab with left 300 and width 200 in a
     * 1000 px view scrolls to 300 - (1000 - 200) / 2 = -100, which HorizontalScrollView clamps to
     * 0.
     */
    private void selectTab(int position, float positionOffset) {
        int count = mTabStrip.getChildCount();
        // Any out-of-range position, including every position while the strip is empty, is
        // ignored.
        if (position < 0 || position >= count) {
            return;
        }
        mTabStrip.moveIndicator(position, positionOffset);
        View tab = mTabStrip.getChildAt(position);
        int scrollX = tab.getLeft();
        // Mid-swipe the scroll moves on by the offset times the current tab's width, so at offset
        // 0.5 on a 200 px tab it shifts 100 px; the last tab has no next tab, so it does not move.
        if (positionOffset > 0 && position + 1 < count) {
            scrollX += (int) (positionOffset * tab.getWidth());
        }
        scrollTo(scrollX - (getWidth() - tab.getWidth()) / 2, 0);
    }

    /**
     * Only the tab at position is marked selected, so state-based drawables in the tab views
     * switch together, and then subclasses are told.
     */
    private void markSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        onTabSelected(position);
    }

    /**
     * Converts dp to pixels by screen density and truncates the result, so 3 dp at density 2.625
     * gives 7.875 and returns 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called many times during a drag, so it only moves the bar and the scroll; the
            // selected state changes in onPageSelected.
            selectTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position, 0f);
            markSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions and widths are only known after layout, so centring on the current tab is
        // redone here, when getLeft and getWidth hold real values.
        if (mViewPager != null) {
            selectTab(mViewPager.getCurrentItem(), 0f);
        }
    }

    /**
     * The row of tab views; draws the bar under the selected tab, sliding it while a page scrolls.
     */
    protected class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint();
        private int[] mIndicatorColors = {0xFF33B5E5};
        /**
         * Index of the tab the bar rests on; mSelectionOffset, from 0 to 1, is how far the bar has
         * slid toward the next tab.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the bar would never be painted.
            setWillNotDraw(false);
        }

        void setSelectedIndicatorColors(int... colors) {
            if (colors != null && colors.length > 0) {
                mIndicatorColors = colors;
            }
            invalidate();
        }

        void moveIndicator(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn with no tabs, or when a kept position points past the last tab
            // after a rebuild.
            if (getChildCount() == 0 || mSelectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(mSelectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            if (mSelectionOffset > 0f && mSelectedPosition + 1 < getChildCount()) {
                View next = getChildAt(mSelectedPosition + 1);
                // Linear blend of the two tabs' edges: offset 0.25 between lefts 0 and 200 gives
                // 0.25 * 200 + 0.75 * 0 = 50.
                left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
            }
            // The colour follows the base tab's index and is not blended, so it switches at once
            // as the offset passes to the next position.
            mIndicatorPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
            int height = getHeight();
            // The bar covers the bottom dp(3) pixels of the strip, between the blended left and
            // right edges.
            canvas.drawRect(left, height - dp(INDICATOR_HEIGHT_DP), right, height, mIndicatorPaint);
        }
    }
}
