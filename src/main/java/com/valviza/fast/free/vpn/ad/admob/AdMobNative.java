/*
 * Wraps an AdMob unified native ad. The constructor starts loading through an AdLoader; a loaded
 * ad is kept and reported through onLoad, and a failure through onFailed. show() applies a default
 * template style and binds the kept ad to the current TemplateView. setTemplateView lets a cached
 * ad be bound to a different view before show(), and release() destroys the kept ad.
 */
package com.valviza.fast.free.vpn.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.NativeTemplateStyle;
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.TemplateView;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

public abstract class AdMobNative extends AdMobLib {
    private UnifiedNativeAd unifiedNativeAd;
    private TemplateView templateView;
    private final Context context;
    private final String adUnitId;
    public AdLoader adLoader;

    public AdMobNative(Context context, String adUnitId, TemplateView templateView) {
        super(context);
        this.templateView = templateView;
        this.context = context;
        this.adUnitId = adUnitId;
        load();
    }

    @Override
    public void load() {
        adLoader = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // Destroys a previously held ad before replacing it, so only the latest loaded
                    // ad stays alive.
                    if (this.unifiedNativeAd != null) {
                        this.unifiedNativeAd.destroy();
                    }
                    this.unifiedNativeAd = unifiedNativeAd;
                    onLoad();
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        log("[原生广告下载失败]-ID=" + adUnitId + "错误原因:" + loadAdError.toString());
                        onFailed();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(getAdRequest());

        log("[原生广告开始下载]-ID=" + adUnitId);
    }

    public abstract void onLoad();

    public abstract void onFailed();

    @Override
    public void show() {
        // With no loaded ad or no view, show() does nothing.
        if (unifiedNativeAd != null) {
            if (templateView != null) {
                NativeTemplateStyle nativeTemplateStyle = new NativeTemplateStyle.Builder()
                        .build();
                templateView.setStyles(nativeTemplateStyle);
                templateView.setNativeAd(unifiedNativeAd);
            }

        }
    }

    public void release() {
        // Destroys the held ad but leaves the field set.
        if (this.unifiedNativeAd != null) {
            this.unifiedNativeAd.destroy();
        }
    }


    private void log(String msg) {
        MyLogUtils.getInstance().logi(this.getClass().getSimpleName() + "--" + msg);
    }

    /**
     * Only changes where the next show() binds; an ad already shown in the old view stays there.
     */
    public void setTemplateView(TemplateView templateView) {
        this.templateView = templateView;
    }
}
