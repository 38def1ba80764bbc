// Stand-in for the Facebook Audience Network InterstitialAd: never fetches or shows an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Never called: no ad loads and no error is reported. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Does nothing. */
    public void loadAd() {
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
