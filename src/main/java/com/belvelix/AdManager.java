/*
 * Places banner, interstitial and native ads, choosing between the Facebook Audience Network SDK
 * and Google AdMob by the static LoadingActivity.adsToken: a value of 1 tries Facebook first, and
 * any other value tries AdMob first. Banners and interstitials are created, attached and loaded in
 * a single call. Each network's failure listener switches to the other network only when the
 * failed network was the first choice, so one failure triggers at most one fallback load.
 * Interstitials show themselves as soon as they load. The two interstitial fields keep the latest
 * instances so listeners can show them and destroy can release them.
 */
package com.belvelix;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.belvelix.cricket.livescore.R;
import com.belvelix.start.LoadingActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public InterstitialAd admobInterstitial;

    public AdManager() {
    }

    /**
     * The view must be a LinearLayout because both loaders cast it and append a new ad view to it,
     * so calling this twice on the same container stacks two banners.
     */
    public void showBanner(Context context, View view) {
        if (LoadingActivity.adsToken == 1) {
            loadFacebookBanner(view, context);
        } else {
            loadAdmobBanner(view, context);
        }

    }

    /**
     * Each call builds a new interstitial and overwrites the matching field, and the ad is
     * displayed from its own load listener rather than by the caller.
     */
    public void showInterstitial(Context context) {
        if (LoadingActivity.adsToken == 1) {
            loadFacebookInterstitial(context);
        } else {
            loadAdmobInterstitial(context);
        }

    }

    /**
     * Native ads come only from Facebook, whatever adsToken holds.
     */
    public void showNativeBanner(Context context, View view) {
        loadNativeAd(context, view);
    }

    public static void loadFacebookBanner(final View view, final Context context) {
        // The placement id comes from a string resource, and BANNER_HEIGHT_50 requests the SDK's
        // 50dp-tall banner.
        AdView adView = new AdView(context, context.getString(R.string.crick_Facebook_banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) view).addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Falls back once: only when Facebook was the first choice.
                if (LoadingActivity.adsToken == 1)
                    loadAdmobBanner(view, context);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    public static void loadAdmobBanner(final View view, final Context context) {
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(context);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(context.getString(R.string.crick_Admob_banner));
        ((LinearLayout) view).addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // With adsToken 1, this listener is reached only as the fallback from a failed
                // Facebook banner, so it stops here instead of bouncing back; any other token
                // means AdMob was first, so Facebook is tried once.
                if (LoadingActivity.adsToken != 1)
                    loadFacebookBanner(view, context);
                super.onAdFailedToLoad(i);
            }
        });
        mAdView.loadAd(adRequest);
    }

    public void loadFacebookInterstitial(final Context context) {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, context.getString(R.string.crick_Facebook_Intrestial));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Falls back once: only when Facebook was the first choice.
                if (LoadingActivity.adsToken == 1)
                    loadAdmobInterstitial(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown as soon as it loads, so callers have no separate show step.
                facebookInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookInterstitial.loadAd();
    }

    public void loadAdmobInterstitial(final Context context) {
        admobInterstitial = new InterstitialAd(context);
        admobInterstitial.setAdUnitId(context.getString(R.string.crick_Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobInterstitial.loadAd(adRequest);

        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    // isLoaded is checked again, and any exception from show is caught and
                    // printed, so a failed display does not end the app.
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    } else {
                        Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Mirrors the banner rule: Facebook is tried only when AdMob was the first choice.
                if (LoadingActivity.adsToken != 1)
                    loadFacebookInterstitial(context);
            }

        });

    }

    public void loadNativeAd(final Context context, final View view) {

        final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.crick_Facebook_NativeLarge));

        // The container stays hidden until a native ad actually loads, so a failure, which is only
        // logged, leaves no empty space.
        view.setVisibility(View.GONE);

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("~~~~~~~>>>>>", "onError: >>>>" + adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                view.setVisibility(View.VISIBLE);

                // HEIGHT_120 renders the SDK's 120dp native template from the loaded ad, and the
                // result is appended to the LinearLayout container.
                View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_120);
                ((LinearLayout) view).addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }


        });

            /* call this method when you want to load/show ad */
        nativeAd.loadAd();

    }

    public void destroy() {
        // The AdMob interstitial is only dropped, while the Facebook one is released through its
        // SDK destroy call.
        if (admobInterstitial != null) {
            admobInterstitial = null;
        }
        if(facebookInterstitial!= null)
            facebookInterstitial.destroy();
    }

}
