package com.belvelix.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The main screen's tab strip. Each tab view also holds an indicator view, shown on the selected
 * tab only. The strip sits in rootLayout, which callers may use as the container of the tabs.
 */
public class crick_SlidingTabLayoutChat extends crick_SlidingTabLayout {

    /**
     * The container holding the row of tabs.
     */
    public RelativeLayout rootLayout;

    private int mIndicatorViewId;

    public crick_SlidingTabLayoutChat(Context context) {
        this(context, null);
    }

    public crick_SlidingTabLayoutChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public crick_SlidingTabLayoutChat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeView(mTabStrip);
        rootLayout = new RelativeLayout(context);
        rootLayout.addView(mTabStrip, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Like setCustomTabView; indicatorViewId names the view in each tab that marks the selected
     * tab.
     */
    public void setTabViewResources(Typeface typeface, int layoutResId, int textViewId, int indicatorViewId) {
        setCustomTabView(typeface, layoutResId, textViewId);
        mIndicatorViewId = indicatorViewId;
    }

    @Override
    protected void onTabViewAdded(View tabView) {
        showIndicator(tabView, false);
    }

    @Override
    protected void onTabSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            showIndicator(mTabStrip.getChildAt(i), i == position);
        }
    }

    private void showIndicator(View tabView, boolean shown) {
        View indicator = mIndicatorViewId == 0 ? null : tabView.findViewById(mIndicatorViewId);
        if (indicator != null) {
            indicator.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
