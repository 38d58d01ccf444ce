// Stand-in (stubs/) for the Facebook Audience Network SDK: a banner view that shows "Test ad" once loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.internal.TestAds;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private TextView testAdText;
    private boolean destroyed = false;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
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
        // No request goes out, unlike the Audience Network SDK: the answer depends only on whether
        // the placement id has the form digits_digits.
        TestLoad.loadLater(this, () -> destroyed, () -> adListener, () -> {
            if (testAdText == null) {
                testAdText = TestAds.newTestAdText(getContext());
                int height = Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(testAdText, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.CENTER));
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
        testAdText = null;
    }
}
