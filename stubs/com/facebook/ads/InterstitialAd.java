// Stand-in (stubs/) for the Facebook Audience Network SDK: an interstitial that shows a full-screen "Test ad" dialog.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.internal.TestAds;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded = false;
    private boolean destroyed = false;

    /**
     * show() opens its dialog on this context, so it should be an Activity.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        loaded = false;
        TestLoad.loadLater(this, () -> destroyed, () -> adListener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns false when no ad is loaded. An ad shows once.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            Log.w("InterstitialAd", "The interstitial has not loaded; show() ignored");
            return false;
        }
        loaded = false;
        TestAds.showTestAdDialog(context, () -> {
            if (adListener != null) {
                adListener.onInterstitialDismissed(this);
            }
        });
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
        }
        return true;
    }

    /**
     * Drops the ad; a load still pending reports nothing.
     */
    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
