// Stand-in (stubs/) for the Google Mobile Ads SDK: an interstitial that shows a full-screen "Test ad" dialog.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.internal.TestAds;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    /**
     * show() opens its dialog on this context, so it should be an Activity.
     */
    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = false;
        TestAds.answerLater(TestAds.isAdMobUnitId(adUnitId), () -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, () -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(TestAds.invalidAdUnitIdError());
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * An ad shows once; afterwards isLoaded() is false until the next load.
     */
    public void show() {
        if (!loaded) {
            Log.w("InterstitialAd", "The interstitial has not loaded; show() ignored");
            return;
        }
        loaded = false;
        TestAds.showTestAdDialog(context, () -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
