package com.valviza.fast.free.vpn.ad.facebookad;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.valviza.fast.free.vpn.ad.AdLibInterface;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

/**
 * Holds at most one loaded native ad and draws its texts into a NativeAdLayout when shown.
 */
public abstract class FbAdNative implements AdLibInterface {

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private final Context context;
    private final String placementId;

    public FbAdNative(Context context, String placementId, NativeAdLayout nativeAdLayout) {
        this.context = context;
        this.placementId = placementId;
        this.nativeAdLayout = nativeAdLayout;
        load();
    }

    @Override
    public void load() {
        NativeAd loadingAd = new NativeAd(context, placementId);
        loadingAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Only one native ad is held at a time.
                if (nativeAd != null && nativeAd != loadingAd) {
                    nativeAd.destroy();
                }
                nativeAd = loadingAd;
                onLoad();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                log("[原生广告下载失败]-ID=" + placementId + "错误原因:" + adError.toString());
                onFailed();
            }
        });
        loadingAd.loadAd();
        log("[原生广告开始下载]-ID=" + placementId);
    }

    public abstract void onLoad();

    public abstract void onFailed();

    /**
     * Replaces the layout's content with the ad's headline, body and call to action. No-op while
     * no ad is loaded, after release(), or without a layout.
     */
    @Override
    public void show() {
        if (nativeAd == null || !nativeAd.isAdLoaded() || nativeAdLayout == null) {
            return;
        }
        Context layoutContext = nativeAdLayout.getContext();
        LinearLayout content = new LinearLayout(layoutContext);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(layoutContext);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        headline.setText(nativeAd.getAdHeadline());
        TextView body = new TextView(layoutContext);
        body.setText(nativeAd.getAdBodyText());
        Button callToAction = new Button(layoutContext);
        callToAction.setText(nativeAd.getAdCallToAction());
        content.addView(headline);
        content.addView(body);
        content.addView(callToAction);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(content);
    }

    @Override
    public void loadFail() {
    }

    @Override
    public void close() {
    }

    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void log(String msg) {
        MyLogUtils.getInstance().logi(this.getClass().getSimpleName() + "--" + msg);
    }

    /**
     * Lets a cached ad be drawn into a different layout than the one given at construction.
     */
    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }
}
