// Stand-in for the Facebook Audience Network AdView: shows nothing, never fetches an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Kept but never called: no ad loads and no error is reported. */
    public void setAdListener(AdListener listener) {
    }

    /** Does nothing. */
    public void loadAd() {
    }
}
