package com.belvelix.ui.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.belvelix.ui.customviews.base.BaseTextView;

/**
 * The font is chosen by getFontName during construction and replaces any typeface set from XML.
 */
public class SemiBoldTextView extends BaseTextView {

    public SemiBoldTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SemiBoldTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SemiBoldTextView(final Context context) {
        super(context);
    }

    @Override
    protected String getFontName() {
        // This path is relative to the assets root; if it is missing, FontCache returns
        // Typeface.DEFAULT.
        return "MontserratSemiBold.ttf";
    }

}
