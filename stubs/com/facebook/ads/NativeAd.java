// Stand-in (stubs/) for the Facebook Audience Network SDK: a native ad carrying test texts.
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.TestAds;

public class NativeAd implements Ad {

    private final String placementId;
    private AdListener adListener;
    private boolean loaded = false;
    private boolean destroyed = false;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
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
     * The texts are null until the ad loads and after destroy().
     */
    public String getAdHeadline() {
        return loaded ? TestAds.TEST_AD_TEXT : null;
    }

    public String getAdBodyText() {
        return loaded ? "This is a test native ad." : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn more" : null;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
