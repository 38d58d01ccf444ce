/*
 * Loads one splash-screen ad by walking the ordered entries from AdManager.getSplashAd(). It tries
 * the head entry and, on a load failure, drops it and tries the next, until one loads or the list
 * is empty. The isShow flag, set to false by loadAd or true by loadAndShowAd, decides at load time
 * whether the ad is shown at once and reported to the SplashAdListener, or kept with a cache flag
 * set. A later showCacheSplashAd shows whatever is cached, and releaseAd frees the native ads. All
 * state lives in one shared instance, so a new load of the same kind replaces the earlier ad
 * reference.
 */
package com.valviza.fast.free.vpn.ad.activityad;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.NativeAdLayout;
import com.valviza.fast.free.vpn.ad.AdManager;
import com.valviza.fast.free.vpn.ad.admob.AdMobAppOpen;
import com.valviza.fast.free.vpn.ad.admob.AdMobInterstitial;
import com.valviza.fast.free.vpn.ad.admob.AdMobNative;
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.TemplateView;
import com.valviza.fast.free.vpn.ad.facebookad.FbAdInterstitial;
import com.valviza.fast.free.vpn.ad.facebookad.FbAdNative;
import com.valviza.fast.free.vpn.entity.AdEntity;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdController {


    private AdMobInterstitial mAdMobInterstitial;
    private FbAdInterstitial mFbAdInterstitial;
    private static SplashAdController INSTANCE;
    /**
     * One flag per ad kind. It is set when that kind loads while isShow is false, and cleared when
     * showCacheSplashAd shows the ad or releaseAd frees a native ad; isCache() ORs all five.
     */
    private boolean isCacheIAD = false;
    private boolean isCacheNAD = false;
    private boolean isCacheOAD = false;
    private boolean isCacheFbIAD = false;
    private boolean isCacheFbNAD = false;
    private SplashAdListener mSplashAdListener;
    private AdMobNative mAdMobNative;
    private FbAdNative mFbAdNative;
    private AdMobAppOpen mAdMobAppOpen;
    /**
     * An AtomicBoolean, so a value set from one thread is visible to the load callbacks that read
     * it later on another.
     */
    private AtomicBoolean isShow = new AtomicBoolean(false);

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static SplashAdController getInstance() {
        if (INSTANCE == null) {
            synchronized (SplashAdController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SplashAdController();
                }
            }
        }
        return INSTANCE;
    }

    public void setSplashAdListener(SplashAdListener mSplashAdListener) {
        this.mSplashAdListener = mSplashAdListener;
    }

    public interface SplashAdListener {

        void IADLoaded();

        void IADClose();

        void NADLoaded(String adKey);

        void OADLoaded();

    }

    /**
     * The load callbacks read this flag only when an ad arrives, so calling this during a load
     * switches that load between show-on-arrival and caching.
     */
    public void setIsShow(boolean isShow) {
        this.isShow.set(isShow);
    }

    public void loadAd(Context context, TemplateView templateView, NativeAdLayout nativeAdLayout) {
        List<AdEntity> adEntityList = AdManager.getInstance().getSplashAd();

        // With no configured splash ads nothing is loaded, and isShow keeps its previous value.
        if (adEntityList == null || adEntityList.size() < 1) {
            return;
        }

        // Cache mode: a successful load sets a cache flag instead of showing, for a later
        // showCacheSplashAd.
        isShow.set(false);
        judgeAdType(context, adEntityList, templateView, nativeAdLayout);
    }

    public void loadAndShowAd(Context context, TemplateView templateView, NativeAdLayout nativeAdLayout) {
        List<AdEntity> adEntityList = AdManager.getInstance().getSplashAd();

        if (adEntityList == null || adEntityList.size() < 1) {
            return;
        }

        // Show mode: the first ad that loads is shown immediately and reported to the listener.
        isShow.set(true);
        judgeAdType(context, adEntityList, templateView, nativeAdLayout);
    }


    /**
     * Handles only the head entry. The ad type picks the wrapper class, and a source name of
     * "admob" picks AdMob while any other source picks Facebook. Each failure callback removes the
     * head from this same list and calls back in. For example, with [admob interstitial, facebook
     * native], a failed interstitial leaves [facebook native], which is then loaded into
     * nativeAdLayout. A type other than the three handled here loads nothing and ends the chain
     * without any listener call.
     */
    private void judgeAdType(Context context, List<AdEntity> adEntityList, TemplateView templateView, NativeAdLayout nativeAdLayout) {

        // Reached once every entry has failed and been removed.
        if (adEntityList.size() < 1) {
            log("[启动页所有广告都下载失败，不在下载]");
            return;
        }

        if (adEntityList.get(0).getAd_type().equals("interstitial")) {
            log("[启动页插页广告开始下载]，ID为：" + adEntityList.get(0).getAd_id());
            if (adEntityList.get(0).getSource_name().equals("admob")) {
                // onLoad refers to mAdMobInterstitial, which is assigned only after this
                // constructor, which starts the load, has returned.
                mAdMobInterstitial = new AdMobInterstitial(context, adEntityList.get(0).getAd_id()) {
                    @Override
                    public void onLoad() {
                        log("[admob启动页插页广告下载成功]");
                        if (isShow.get()) {
                            mAdMobInterstitial.show();
                            // The listener is told after show() is called; in cache mode it is not
                            // told here at all.
                            mSplashAdListener.IADLoaded();
                        } else {
                            isCacheIAD = true;
                        }

                    }

                    @Override
                    public void onClose() {
                        // Also fires for an interstitial later shown from the cache, because the
                        // callback stays attached to the same wrapper object.
                        mSplashAdListener.IADClose();
                    }

                    @Override
                    public void onLoadFail() {
                        log("[admob启动页插页广告下载失败，下载下一个]");
                        // Removing the head before recursing is what moves the chain on; without
                        // it the same entry would be retried.
                        adEntityList.remove(0);
                        judgeAdType(context, adEntityList, templateView, nativeAdLayout);
                    }
                };
            } else {
                mFbAdInterstitial = new FbAdInterstitial(context, adEntityList.get(0).getAd_id()) {
                    @Override
                    public void onLoad() {
                        log("[facebook启动页插页广告下载成功]");
                        if (isShow.get()) {
                            mFbAdInterstitial.show();
                            mSplashAdListener.IADLoaded();
                        } else {
                            isCacheFbIAD = true;
                        }

                    }

                    @Override
                    public void onClose() {
                        mSplashAdListener.IADClose();
                    }

                    @Override
                    public void onLoadFail() {
                        adEntityList.remove(0);
                        judgeAdType(context, adEntityList, templateView, nativeAdLayout);
                    }
                };
            }

        } else if (adEntityList.get(0).getAd_type().equals("native")) {
            log("[启动页原生广告开始下载]，ID为：" + adEntityList.get(0).getAd_id());
            if (adEntityList.get(0).getSource_name().equals("admob")) {
                // The ad is bound to the templateView given now; a cached one is rebound to a
                // newer view in showCacheSplashAd.
                mAdMobNative = new AdMobNative(context, adEntityList.get(0).getAd_id(), templateView) {
                    @Override
                    public void onLoad() {
                        log("[启动页原生广告下载成功]");
                        if (isShow.get()) {
                            mAdMobNative.show();
                            // The source name tells the caller which of the two native views, the
                            // TemplateView or the NativeAdLayout, was filled.
                            mSplashAdListener.NADLoaded("admob");
                        } else {
                            isCacheNAD = true;
                        }

                    }

                    @Override
                    public void onFailed() {
                        log("[启动页原生广告下载失败，下载下一个]");
                        adEntityList.remove(0);
                        judgeAdType(context, adEntityList, templateView, nativeAdLayout);
                    }
                };
            } else {
                mFbAdNative = new FbAdNative(context, adEntityList.get(0).getAd_id(), nativeAdLayout) {
                    @Override
                    public void onLoad() {
                        log("[facebook启动页原生广告下载成功]");
                        if (isShow.get()) {
                            mFbAdNative.show();
                            mSplashAdListener.NADLoaded("facebook");
                        } else {
                            isCacheFbNAD = true;
                        }

                    }

                    @Override
                    public void onFailed() {
                        log("[facebook启动页原生广告下载失败，下载下一个]");
                        adEntityList.remove(0);
                        judgeAdType(context, adEntityList, templateView, nativeAdLayout);
                    }
                };
            }

        } else if (adEntityList.get(0).getAd_type().equals("open")) {
            log("[启动页开屏广告开始下载]，ID为：" + adEntityList.get(0).getAd_id());
            // App-open entries ignore the source name and always load through AdMob.
            mAdMobAppOpen = new AdMobAppOpen(context, adEntityList.get(0).getAd_id()) {
                @Override
                public void onLoad() {
                    log("[启动页开屏广告下载成功]");
                    if (isShow.get()) {
                        mAdMobAppOpen.show();
                        mSplashAdListener.OADLoaded();
                    } else {
                        isCacheOAD = true;
                    }

                }

                @Override
                public void onFailedLoad() {
                    log("[启动页开屏广告下载失败，下载下一个]");
                    adEntityList.remove(0);
                    judgeAdType(context, adEntityList, templateView, nativeAdLayout);
                }
            };


        }

    }

    /**
     * True while any of the five kinds has a loaded ad waiting to be shown.
     */
    public boolean isCache() {
        return isCacheIAD || isCacheNAD || isCacheOAD || isCacheFbIAD || isCacheFbNAD;
    }

    public boolean isCacheIAD() {
        return isCacheIAD;
    }

    public boolean isCacheNAD() {
        return isCacheNAD;
    }

    public boolean isCacheFbNAD() {
        return isCacheFbNAD;
    }

    public boolean isCacheOAD() {
        return isCacheOAD;
    }

    /**
     * 展示启动页缓存的广告
     */
    public void showCacheSplashAd(Activity activity, TemplateView templateView, NativeAdLayout nativeAdLayout) {
        // Each flag is cleared before show(), so a cached ad is shown at most once. Of the
        // listener's calls, this path makes only OADLoaded.
        if (mAdMobInterstitial != null) {
            if (isCacheIAD) {
                isCacheIAD = false;
                mAdMobInterstitial.show();
            }
        }

        if (mFbAdInterstitial != null) {
            if (isCacheFbIAD) {
                isCacheFbIAD = false;
                mFbAdInterstitial.show();
            }
        }

        if (mAdMobNative != null) {
            if (isCacheNAD) {
                isCacheNAD = false;
                // Rebinds the cached native ad to the view passed here instead of the one given at
                // load time.
                mAdMobNative.setTemplateView(templateView);
                mAdMobNative.show();
            }
        }

        if (mFbAdNative != null) {
            if (isCacheFbNAD) {
                isCacheFbNAD = false;
                mFbAdNative.setNativeAdLayout(nativeAdLayout);
                mFbAdNative.show();
            }
        }

        if (mAdMobAppOpen != null) {
            if (isCacheOAD) {
                isCacheOAD = false;
                // The app-open ad is given the activity to show over here, not at load time.
                mAdMobAppOpen.setActivity(activity);
                mAdMobAppOpen.show();
                mSplashAdListener.OADLoaded();
            }
        }
    }


    /**
     * Only native ads are destroyed, and their cache flags cleared; the interstitial and app-open
     * references are kept.
     */
    public void releaseAd() {
        if (mAdMobNative != null) {
            mAdMobNative.release();
            mAdMobNative = null;
            // Clearing the flag keeps isCache() from reporting an ad that has just been destroyed.
            isCacheNAD = false;
        }

        if (mFbAdNative != null) {
            mFbAdNative.release();
            mFbAdNative = null;
            isCacheFbNAD = false;
        }
    }

    private void log(String msg) {
        MyLogUtils.getInstance().logi(this.getClass().getSimpleName() + "--" + msg);
    }


}
