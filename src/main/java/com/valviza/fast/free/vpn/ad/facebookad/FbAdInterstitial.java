package com.valviza.fast.free.vpn.ad.facebookad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.valviza.fast.free.vpn.ad.AdLibInterface;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

/**
 * Loading starts in the constructor, so callbacks can fire for any instance once it is built.
 */
public abstract class FbAdInterstitial implements AdLibInterface {

    private InterstitialAd interstitialAd;
    private Context context;
    private String placementId;

    public FbAdInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        load();
    }

    @Override
    public void load() {
        // Each load() replaces the previous ad, which is destroyed so its pending answer is dropped.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                onLoad();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                log("[插页广告下载失败]-ID " + placementId + "错误原因:" + adError.toString());
                onLoadFail();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onClose();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Does nothing until the ad has loaded.
     */
    @Override
    public void show() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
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

    public abstract void onClose();
}
