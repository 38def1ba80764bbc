// Stand-in for the Google Mobile Ads AdView: shows nothing, never fetches an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Kept but never called: no ad loads and no failure is reported. */
    public void setAdListener(AdListener listener) {
    }

    /** Does nothing. */
    public void loadAd(AdRequest request) {
    }
}
