package com.belvelix.ui.customviews.base;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

	/**
	 * This static map is shared by every view; entries are never removed.
	 */
	private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Gets typeface from assets folder, caching it by name.
     * Falls back to the default typeface if the asset cannot be loaded.
     */
    public static Typeface get(String fontName, Context context) {
    	Typeface typeface = typefaceCache.get(fontName);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), fontName);
				typefaceCache.put(fontName,typeface);
			} catch (Exception e) {
				// Failed loads are not cached, so each later request for that name retries the
				// asset.
				typeface = Typeface.DEFAULT;
			}
		}
    	return typeface;
    }

}
