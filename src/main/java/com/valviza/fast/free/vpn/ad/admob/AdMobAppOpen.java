package com.valviza.fast.free.vpn.ad.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

/**
 * Loading starts in the constructor. The loaded ad shows on the activity given to setActivity,
 * or on the constructor context when that is an Activity.
 */
public abstract class AdMobAppOpen extends AdMobLib {

    private AppOpenAd appOpenAd;
    private Context context;
    private String adUnitId;
    private Activity activity;

    public AdMobAppOpen(Context context, String adUnitId) {
        super(context);
        this.context = context;
        this.adUnitId = adUnitId;
        load();
    }

    @Override
    public void load() {
        AppOpenAd.load(context, adUnitId, getAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        onLoad();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        log("[开屏广告下载失败]-ID " + adUnitId + "错误原因:" + loadAdError.toString());
                        onFailedLoad();
                    }
                });
    }

    /**
     * An app-open ad shows once: the held ad is dropped when shown. Without an ad or an activity
     * this does nothing.
     */
    @Override
    public void show() {
        Activity host = activity;
        if (host == null && context instanceof Activity) {
            host = (Activity) context;
        }
        if (appOpenAd == null || host == null) {
            log("[开屏广告未下载或无Activity，不展示]-ID " + adUnitId);
            return;
        }
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.show(host, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                log("[开屏广告关闭]-ID " + adUnitId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                log("[开屏广告展示失败]-ID " + adUnitId + "错误原因:" + adError.toString());
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void log(String msg) {
        MyLogUtils.getInstance().logi(this.getClass().getSimpleName() + "--" + msg);
    }

    public abstract void onLoad();

    public abstract void onFailedLoad();
}
