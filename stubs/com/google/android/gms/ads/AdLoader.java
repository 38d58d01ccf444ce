// Stand-in (stubs/) for the Google Mobile Ads SDK: loads native ads carrying test texts.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.internal.TestAds;

public class AdLoader {

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener;
    private final AdListener adListener;
    private int pendingLoads = 0;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdLoadedListener = builder.nativeAdLoadedListener;
        this.adListener = builder.adListener;
    }

    /**
     * Nothing is fetched and the request is ignored, unlike the real SDK; only the unit id's form
     * decides between the fixed native texts and the invalid-unit error.
     */
    public void loadAd(AdRequest adRequest) {
        pendingLoads++;
        TestAds.answerLater(TestAds.isAdMobUnitId(adUnitId), () -> {
            pendingLoads--;
            if (nativeAdLoadedListener != null) {
                nativeAdLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(
                        TestAds.TEST_AD_TEXT, "This is a test native ad.", "Learn more"));
            }
        }, () -> {
            pendingLoads--;
            if (adListener != null) {
                adListener.onAdFailedToLoad(TestAds.invalidAdUnitIdError());
            }
        });
    }

    public boolean isLoading() {
        return pendingLoads > 0;
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * The options are ignored here.
         */
        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
