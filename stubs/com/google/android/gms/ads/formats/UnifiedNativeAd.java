// Stand-in (stubs/) for the Google Mobile Ads SDK: a loaded native ad holding its texts.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private String headline;
    private String body;
    private String callToAction;

    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Releases the ad's assets; its texts are null afterwards.
     */
    public void destroy() {
        headline = null;
        body = null;
        callToAction = null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
