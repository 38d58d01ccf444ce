/*
 * Wraps an AdMob interstitial whose constructor starts a load at once. The ad's load, failure and
 * close events are passed to the subclass's onLoad, onLoadFail and onClose. show() displays the ad
 * only once it reports loaded.
 */
package com.valviza.fast.free.vpn.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

public abstract class AdMobInterstitial extends AdMobLib {

    private InterstitialAd interstitialAd;
    private Context context;
    private String adUnitId;

    public AdMobInterstitial(Context context, String adUnitId) {
        super(context);
        this.context = context;
        this.adUnitId = adUnitId;
        load();
    }


    @Override
    public void load() {
        // Each call builds a fresh InterstitialAd, so calling load() again drops the previous ad
        // along with its listener.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                onLoad();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                log("[插页广告下载失败]-ID " + adUnitId + "错误原因:" + loadAdError.toString());
                onLoadFail();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onClose();
            }
        });
        interstitialAd.loadAd(getAdRequest());
    }


    @Override
    public void show() {
        if (interstitialAd != null) {
            // Before the ad has loaded, or after a failed load, show() does nothing and no
            // callback fires.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    private void log(String msg) {
        MyLogUtils.getInstance().logi(this.getClass().getSimpleName() + "--" + msg);
    }

    public abstract void onLoad();

    public abstract void onLoadFail();

    public abstract void onClose();
}
