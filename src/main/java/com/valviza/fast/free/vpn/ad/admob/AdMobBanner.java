/*
 * Wraps an AdMob banner. Construction creates an AdView of standard banner size, adds it to the
 * given RelativeLayout at bottom centre and starts loading at once. Load results are forwarded to
 * the subclass's onLoad and onLoadFail.
 */
package com.valviza.fast.free.vpn.ad.admob;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public abstract class AdMobBanner extends AdMobLib {

    private Context mContext;
    private AdView adView;
    private String adUnitId;
    private RelativeLayout mRelativeLayout;


    public AdMobBanner(Context context, String adUnitId, RelativeLayout relativeLayout) {
        super(context);
        this.mContext = context;
        this.adUnitId = adUnitId;
        this.mRelativeLayout = relativeLayout;
        // The view must exist before load() installs its listener on it and requests an ad.
        initAdview();
        load();
    }

    @Override
    public void load() {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onLoad();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                onLoadFail();
            }
        });
        adView.loadAd(getAdRequest());
    }


    private void initAdview() {
        adView = new AdView(mContext);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        mRelativeLayout.addView(adView);
    }

    /**
     * Does nothing: the AdView was already added to the layout at construction, so displaying the
     * banner needs no further call.
     */
    @Override
    public void show() {
    }


    public abstract void onLoad();

    public abstract void onLoadFail();
}
