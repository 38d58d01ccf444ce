/*
 * Loads interstitial, native or app-open ads around VPN connect and disconnect, then either shows
 * each one at load or keeps it for later. loadAd and loadAndShowAd take a list from AdManager and
 * pass it to judgeAdType. judgeAdType builds an ad for the head entry and, if that ad fails to
 * load, drops the entry and retries with the next. Every onLoad checks the shared isShow flag: if
 * it is set, the ad shows and the listener is told; if not, a cache flag for that ad is raised.
 * isCache reports those flags, showCacheSplashAd later shows what was kept, and releaseAd frees
 * the native ads.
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

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionAdController {

    private static ConnectionAdController INSTANCE = null;

    /**
     * Built on the first call and reused after that, so the flags and ad objects persist across
     * screens.
     */
    public static ConnectionAdController getInstance() {
        if (INSTANCE == null) {
            synchronized (ConnectionAdController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConnectionAdController();
                }
            }
        }
        return INSTANCE;
    }



    public enum AdType {
        CONNECTING_SUCCESS, CONNECTING_FAIL,DISCONNECT
    }


    public interface ConnectionAdListener {
        void IADLoaded();

        void IADClose();

        void NADLoaded(String type);

        void OADLoaded();
    }


    private ConnectionAdListener mConnectionAdListener;

    /**
     * Must be set before an ad loads or showCacheSplashAd runs, since both call the listener
     * without a null check.
     */
    public void setConnectionAdListener(ConnectionAdListener adListener) {
        this.mConnectionAdListener = adListener;
    }


    private AdMobInterstitial mAdMobInterstitial;
    private AdMobNative mAdMobNative;
    private FbAdInterstitial mFbAdInterstitial;
    private FbAdNative mFbAdNative;
    private AdMobAppOpen mAdMobAppOpen;

    /**
     * Each flag means its ad object loaded while isShow was false and is waiting for
     * showCacheSplashAd. showCacheSplashAd clears a flag when it shows that ad, and releaseAd
     * clears the two native ones.
     */
    private boolean isCacheIAD = false;
    private boolean isCacheNAD = false;
    private boolean isCacheOAD = false;
    private boolean isCacheFbIAD = false;
    private boolean isCacheFbNAD = false;
    /**
     * Every onLoad reads and clears this: the first ad that loads while it is true shows, a later
     * one is cached. It is set only through setIsShow.
     */
    private AtomicBoolean isShow = new AtomicBoolean(false);


    /**
     * Always uses the connecting-success list; whether the ad then shows or is cached depends only
     * on isShow as set beforehand.
     */
    public void loadAd(Context context, TemplateView templateView,NativeAdLayout nativeAdLayout) {
        List<AdEntity> adList = AdManager.getInstance().getConnectingSuccessAd();
        if (adList == null || adList.size() < 1) return;
        judgeAdType(context, adList, templateView,nativeAdLayout);
    }


    /**
     * CONNECTING_SUCCESS and CONNECTING_FAIL each get their own list, and any other value, that is
     * DISCONNECT, gets the disconnect list. isShow is not set here, so the caller must call
     * setIsShow(true) first for the ad to show as soon as it loads.
     */
    public void loadAndShowAd(Context context, TemplateView templateView, AdType adType, NativeAdLayout nativeAdLayout) {
        List<AdEntity> adList;
        if (adType == AdType.CONNECTING_SUCCESS) {
            adList = AdManager.getInstance().getConnectingSuccessAd();
        } else if (adType == AdType.CONNECTING_FAIL) {
            adList = AdManager.getInstance().getConnectingFailAd();
        } else {
            adList = AdManager.getInstance().getDisconnectAd();
        }
        if (adList == null || adList.size() < 1) return;

        judgeAdType(context, adList, templateView, nativeAdLayout);
    }

    //switch ad source & type to load ad
    private void judgeAdType(Context context,List<AdEntity> adList,TemplateView templateView,NativeAdLayout nativeAdLayout) {
        if (adList.size() < 1) {
            return;
        }
        // The entry type selects the ad kind and the source selects the network, with anything but
        // admob going to Facebook. An open entry is always built as an AdMob app-open ad, and an
        // unknown type ends the chain.
        if (adList.get(0).getAd_type().equals("interstitial")) {
            if (adList.get(0).getSource_name().equals("admob")) {
                mAdMobInterstitial = new AdMobInterstitial(context, adList.get(0).getAd_id()) {
                    @Override
                    public void onLoad() {
                        // getAndSet reads and clears the flag in one step. If two ads finish
                        // loading while isShow is true, only the first shows; the second reads
                        // false and is cached.
                        if (isShow.getAndSet(false)) {
                            show();
                            mConnectionAdListener.IADLoaded();
                        } else {
                            isCacheIAD = true;
                        }
                    }
                    @Override
                    public void onClose() {
                        mConnectionAdListener.IADClose();
                    }
                    @Override
                    public void onLoadFail() {
                        // Dropping the head brings the next entry forward. With [interstitial
                        // admob, native facebook], a failed interstitial leads to a Facebook
                        // native ad built with the same views. The list AdManager returned is
                        // changed in place.
                        adList.remove(0);
                        judgeAdType(context, adList,templateView,nativeAdLayout);
                    }
                };
            } else {
                mFbAdInterstitial = new FbAdInterstitial(context, adList.get(0).getAd_id()) {
                    @Override
                    public void onLoad() {
                        if (isShow.getAndSet(false)) {
                            show();
                            mConnectionAdListener.IADLoaded();
                        } else {
                            isCacheFbIAD = true;
                        }
                    }

                    @Override
                    public void onClose() {
                        mConnectionAdListener.IADClose();
                    }

                    @Override
                    public void onLoadFail() {
                        adList.remove(0);
                        judgeAdType(context, adList,templateView,nativeAdLayout);
                    }
                };
            }
        } else if (adList.get(0).getAd_type().equals("native")) {
            if (adList.get(0).getSource_name().equals("admob")) {
                mAdMobNative = new AdMobNative(context, adList.get(0).getAd_id(), templateView) {
                    @Override
                    public void onLoad() {
                        if (isShow.getAndSet(false)) {
                            show();
                            mConnectionAdListener.NADLoaded("admob");
                        } else {
                            isCacheNAD = true;
                        }
                    }

                    @Override
                    public void onFailed() {
                        adList.remove(0);
                        judgeAdType(context, adList,templateView,nativeAdLayout);
                    }
                };
            } else {
                mFbAdNative = new FbAdNative(context, adList.get(0).getAd_id(),nativeAdLayout) {


                    @Override
                    public void onLoad() {
                        if (isShow.getAndSet(false)) {
                            show();
                            mConnectionAdListener.NADLoaded("facebook");
                        } else {
                            isCacheFbNAD = true;
                        }
                    }

                    @Override
                    public void onFailed() {
                        adList.remove(0);
                        judgeAdType(context, adList,templateView,nativeAdLayout);
                    }
                };
            }
        } else if (adList.get(0).getAd_type().equals("open")) {
            mAdMobAppOpen = new AdMobAppOpen(context, adList.get(0).getAd_id()) {
                @Override
                public void onLoad() {
                    if (isShow.getAndSet(false)) {
                        show();
                        mConnectionAdListener.OADLoaded();
                    } else {
                        isCacheOAD = true;
                    }
                }

                @Override
                public void onFailedLoad() {
                    adList.remove(0);
                    judgeAdType(context, adList,templateView,nativeAdLayout);
                }
            };
        }
    }

    /**
     * The value stays until an onLoad or showCacheSplashAd clears it, so a true set before a load
     * that never completed still applies to the next ad that loads.
     */
    public void setIsShow(boolean isShow) {
        this.isShow.set(isShow);
    }

    public boolean isCache() {
        // True when at least one of the five ads has loaded and is waiting, whatever its kind.
        return isCacheIAD || isCacheNAD || isCacheOAD || isCacheFbIAD || isCacheFbNAD;
    }

    /**
     * Only the two native cache flags have their own getters; the interstitial and app-open flags
     * are visible only through isCache.
     */
    public boolean isCacheNAD() {
        return isCacheNAD;
    }

    public boolean isCacheFbNAD() {
        return isCacheFbNAD;
    }

    /**
     * Only the native ads are released and nulled, and their cache flags cleared. Interstitial and
     * app-open objects are left as they are.
     */
    public void releaseAd() {
        if (mAdMobNative != null) {
            mAdMobNative.release();
            mAdMobNative = null;
            isCacheNAD = false;
        }
        if (mFbAdNative != null) {
            mFbAdNative.release();
            mFbAdNative = null;
            isCacheFbNAD = false;
        }
    }

    /**
     * Clears isShow, as an ad shown on load does, and each flag before calling show, so a second
     * call does not show the same ad again.
     * Native ads are rebound to the views passed here, and the app-open ad to this activity, in
     * place of those given at load time.
     */
    public void showCacheSplashAd(Activity activity, TemplateView templateView, NativeAdLayout nativeAdLayout) {
        isShow.set(false);
        // The five checks are independent, so if several ads are cached, one call shows all of
        // them in this order.
        if (mAdMobInterstitial != null && isCacheIAD) {
            isCacheIAD = false;
            mAdMobInterstitial.show();
            mConnectionAdListener.IADLoaded();
        }
        if (mFbAdInterstitial != null && isCacheFbIAD) {
            isCacheFbIAD = false;
            mFbAdInterstitial.show();
            mConnectionAdListener.IADLoaded();
        }
        if (mAdMobNative != null && isCacheNAD) {
            isCacheNAD = false;
            mAdMobNative.setTemplateView(templateView);
            mAdMobNative.show();
            mConnectionAdListener.NADLoaded("admob");
        }
        if (mFbAdNative != null && isCacheFbNAD) {
            isCacheFbNAD = false;
            mFbAdNative.setNativeAdLayout(nativeAdLayout);
            mFbAdNative.show();
            mConnectionAdListener.NADLoaded("facebook");
        }
        // The app-open ad is shown here without a listener call, whereas showing one at load time
        // calls OADLoaded.
        if (mAdMobAppOpen != null && isCacheOAD) {
            isCacheOAD = false;
            mAdMobAppOpen.setActivity(activity);
            mAdMobAppOpen.show();
        }
    }

}
