package com.belvelix.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The tab strip of the score, result, fixture, squad and standing screens. Its callers name the
 * tab view setter setTabViewResources as well as setCustomTabView; both do the same.
 */
public class crick_SlidingScoreTabLayout extends crick_SlidingTabLayout {

    public crick_SlidingScoreTabLayout(Context context) {
        super(context);
    }

    public crick_SlidingScoreTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public crick_SlidingScoreTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Same as setCustomTabView.
     */
    public void setTabViewResources(Typeface typeface, int layoutResId, int textViewId) {
        setCustomTabView(typeface, layoutResId, textViewId);
    }
}
