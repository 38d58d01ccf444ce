// Stand-in (stubs/) for the Google Mobile Ads SDK: a banner view that shows "Test ad" once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.TestAds;

public final class AdView extends FrameLayout {

    private String adUnitId;
    /**
     * Starts as BANNER here; the real AdView has no default size.
     */
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private TextView testAdText;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Nothing is fetched, unlike the real SDK; the unit id's form alone decides the answer.
        TestAds.answerLater(TestAds.isAdMobUnitId(adUnitId), () -> {
            if (testAdText == null) {
                testAdText = TestAds.newTestAdText(getContext());
                addView(testAdText, new LayoutParams(adSize.getWidthInPixels(getContext()),
                        adSize.getHeightInPixels(getContext()), Gravity.CENTER));
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, () -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(TestAds.invalidAdUnitIdError());
            }
        });
    }
}
