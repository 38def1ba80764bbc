/*
 * A text view that draws its text in the RobotoCondensed-Bold asset at the root of the app's
 * assets. Constructors that receive layout attributes read the customFont attribute and hand it to
 * the public setCustomFont, which builds a new Typeface on every call and applies it.
 */
package com.belvelix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.belvelix.cricket.livescore.R;

import java.util.Locale;

public class TextViewOverBOLDPlus extends AppCompatTextView {

	private static final String TAG = "TextView";
	
	public TextViewOverBOLDPlus(final Context context) {
		// Created from code, the view keeps its default typeface until setCustomFont is called.
		super(context);
	}

	public TextViewOverBOLDPlus(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context, attrs);
	}

	public TextViewOverBOLDPlus(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context, attrs);
	}

	private void setCustomFont(final Context context, final AttributeSet attrs) {
		final TypedArray a = 
				context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
		final String customFont = a.getString(R.styleable.TextViewPlus_customFont);

		setCustomFont(context, customFont);
		// Recycled only after getString has copied the value out, so the array is not read
		// afterwards.
		a.recycle();
	}

	// The asset argument is ignored; the bold condensed font is always applied.
	public boolean setCustomFont(final Context context, final String asset) {
		Typeface tf = null;
		try {
			// A format of a bare %s returns the name unchanged, so the asset path is just the file
			// name.
			tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(Locale.US, "%s", "RobotoCondensed-Bold.ttf"));
		} catch (final Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
			return false;
		}

		setTypeface(tf);
		return true;
	}
}
