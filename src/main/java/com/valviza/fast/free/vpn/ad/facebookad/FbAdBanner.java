package com.valviza.fast.free.vpn.ad.facebookad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.valviza.fast.free.vpn.ad.AdLibInterface;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

/**
 * Adds a bottom-centred banner to the given layout and starts loading during construction.
 */
public abstract class FbAdBanner implements AdLibInterface {

    private Context mContext;
    private AdView adView;
    private String placementId;
    private RelativeLayout mRelativeLayout;

    public FbAdBanner(Context context, String placementId, RelativeLayout relativeLayout) {
        this.mContext = context;
        this.placementId = placementId;
        this.mRelativeLayout = relativeLayout;
        // Must run before load(), which uses adView.
        initAdview();
        load();
    }

    @Override
    public void load() {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                onLoad();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                log("[横幅广告下载失败]-ID=" + placementId + "错误原因:" + adError.toString());
                onLoadFail();
            }
        });
        adView.loadAd();
    }

    private void initAdview() {
        adView = new AdView(mContext, placementId, AdSize.BANNER_HEIGHT_50);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        mRelativeLayout.addView(adView);
    }

    /**
     * Intentionally empty; the banner is already in the layout and appears once loaded.
     */
    @Override
    public void show() {
    }

    @Override
    public void loadFail() {
    }

    @Override
    public void close() {
    }

    private void log(String msg) {
        MyLogUtils.getInstance().logi(this.getClass().getSimpleName() + "--" + msg);
    }

    public abstract void onLoad();

    public abstract void onLoadFail();
}
