// Stand-in for Unity Ads: only the two enums its listener interface names; shows no ad.
package com.unity3d.ads;

public final class UnityAds {
    private UnityAds() {
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INTERNAL_ERROR
    }
}
