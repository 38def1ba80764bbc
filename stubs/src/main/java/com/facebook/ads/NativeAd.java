// Stand-in for the Facebook Audience Network NativeAd: never fetches an ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    /** Never called: no ad loads and no error is reported. */
    public void setAdListener(AdListener listener) {
    }

    /** Does nothing. */
    public void loadAd() {
    }
}
