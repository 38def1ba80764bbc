// Stand-in for the Facebook Audience Network NativeAdView: renders an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }

    private NativeAdView() {
    }

    /** An empty view; the stand-in NativeAd never loads, so the app never asks for one. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
