/*
 * Base for text views whose font file a subclass names through getFontName. Every constructor, the
 * code-only one included, loads that font through FontCache, which keeps one Typeface per name and
 * falls back to the default typeface on failure.
 */
package com.belvelix.ui.customviews.base;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public abstract class BaseTextView extends AppCompatTextView {

    public static final boolean IS_CUSTOM_FONT_ALLOWED = true;

    public BaseTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyFontTypeface(attrs);
    }

    public BaseTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFontTypeface(attrs);
    }

    public BaseTextView(final Context context) {
        super(context);
        applyFontTypeface(null);
    }

    private void applyFontTypeface(final AttributeSet attrs) {
        final Typeface typeface = FontCache.get(getFontName(), getContext());
        setTypeface(typeface);
    }

    /**
     * Called from the constructor before subclass fields are set, so overrides should return a
     * constant.
     */
    protected abstract String getFontName();
}
