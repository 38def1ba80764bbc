// Stand-in for the Google Mobile Ads InterstitialAd: never fetches or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Kept but never called: no ad loads and no failure is reported. */
    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public void show() {
    }
}
