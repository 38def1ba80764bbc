// Stand-in for the Facebook Audience Network AdListener. The stand-in ads never call it: no ad
// loads and no error is reported (reporting one would start the app's fallback to AdMob).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
