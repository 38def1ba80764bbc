// Stand-in for the Google Mobile Ads AdListener. The stand-in ads never call it: no ad loads and
// no failure is reported (reporting one would start the app's fallback to Facebook).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
