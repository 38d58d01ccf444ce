/*
 * Loads Google Mobile Ads for several app placements from an ordered list of AdEntity candidates
 * and keeps the loaded ads in fields that screens read through the getters. judgeAdType reads the
 * head of the list and routes it to the loader for its ad format. Each loader's failure callback
 * goes through loadFailListCycle, which drops the head and calls judgeAdType again, so candidates
 * are tried in order until one loads or the list runs out. A successful load fills the field for
 * its placement, and on several paths stamps a load time, sets loadedType or connectionLoadedType
 * and sends an in-process broadcast so waiting screens know the ad is ready.
 */
package com.valviza.fast.free.vpn.ad;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valviza.fast.free.vpn.entity.AdEntity;
import com.valviza.fast.free.vpn.utils.MyLogUtils;

import de.blinkt.openvpn.core.App;

import java.util.Date;
import java.util.List;

public class AdmobManager {

    /**
     * Actions sent through localBroadCast when a load succeeds or an interstitial closes;
     * receivers register for these strings with the app's local broadcast manager.
     */
    public static final String ACTION_SPLASH_UAD_SUCCESS = "admob_action_splash_uad_success";
    public static final String ACTION_CONNECT_UAD_SUCCESS = "admob_action_connect_uad_success";
    public static final String ACTION_UAD_SUCCESS = "admob_action_uad_success";
    public static final String ACTION_IAD_SUCCESS = "admob_action_iad_success";
    public static final String ACTION_IAD_CLOSE = "admob_action_iad_close";
    public static final String ACTION_OAD_SUCCESS = "admob_action_oad_success";

    public static final String ACTION_CONNECTION_IAD_SUCCESS = "admob_action_connection_iad_success";
    public static final String ACTION_CONNECTION_IAD_CLOSE = "admob_action_connection_iad_close";
    public static final String ACTION_CONNECTION_OAD_SUCCESS = "admob_action_connection_oad_success";


    /**
     * Placement names passed as adType; they pick the branch in judgeAdType and in each load
     * callback, and so decide which field a loaded ad fills.
     */
    public static final String TYPE_SPLASH = "type_splash";
    public static final String TYPE_MAIN = "type_main";
    public static final String TYPE_SERVER_LIST = "type_server_list";
    public static final String TYPE_CONNECT = "type_connect";
    public static final String TYPE_CONNECTION = "type_connection";

    /**
     * Ad-format values matched against AdEntity.getAd_type() in judgeAdType, and the values
     * written into loadedType and connectionLoadedType.
     */
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_OPEN_BANNER = "banner";
    public static final String TYPE_OPEN_AD = "openad";
    public static final String TYPE_INTERSTITIAL = "interstitial";

    /**
     * Epoch milliseconds of the last splash interstitial load; 0 until one loads.
     */
    private long mIAdLoadTime = 0;
    private InterstitialAd mInterstitialAd;//启动页插页式广告
    private UnifiedNativeAd splashNativeAd;//启动页原生广告//第一次进入的启动页原生广告
    private InterstitialAd mConnectionIAd;//连接时插页式广告

    /**
     * Format of the connection ad that loaded last, TYPE_INTERSTITIAL or TYPE_OPEN_AD; reset to an
     * empty string when the connection interstitial closes, and null before any connection load.
     */
    private String connectionLoadedType;
    /**
     * Format of the splash ad that loaded last, TYPE_INTERSTITIAL, TYPE_NATIVE or TYPE_OPEN_AD; a
     * later splash load of another format overwrites it, and only setLoadedType clears it.
     */
    private String loadedType;


    private UnifiedNativeAdView mSplashAdView;
    /**
     * Loader of the most recent native request; downLoadNativeAd checks its isLoading() to skip a
     * repeat request for the same unit.
     */
    private AdLoader adLoader;//原生广告

    private UnifiedNativeAd mainNAd;//首页原生广告


    private AppOpenAd mAppOpenAd = null;//开屏广告
    private long mOPAdLoadTime = 0;

    private AppOpenAd mConnectionOAd;//连接时开屏广告

    private long mUAdLoadTime = 0;

    private UnifiedNativeAd connectNativeAd;//连接时原生广告

    /**
     * Unit id passed to the latest downLoadNativeAd call, compared with the next call's id while
     * adLoader is still loading.
     */
    private String mAdId = "";

    /**
     * Available while the ad has loaded and not been shown; load age is not considered.
     */
    public boolean isInterstitialAdIsAvailable() {
        // mInterstitialAd is assigned before its load starts, so the isLoaded() check is what
        // keeps a pending request from counting.
        return null != mInterstitialAd && mInterstitialAd.isLoaded();

    }

    /**
     * Checks only that a splash open ad was stored, not its age; nothing in this class resets
     * mAppOpenAd once it is set.
     */
    public boolean isOpenAdIsAvailable() {
        return null != mAppOpenAd;
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    public UnifiedNativeAd getSplashNativeAd() {
        return splashNativeAd;
    }

    public AppOpenAd getOpenAd() {
        return mAppOpenAd;
    }

    public String getLoadType() {
        return loadedType;
    }

    public void setLoadedType(String loadedType) {
        this.loadedType = loadedType;
    }

    /**
     * Needs isLoaded() as well as non-null because downConnectionIAd assigns mConnectionIAd before
     * its load finishes.
     */
    public boolean isConnectionIAdIsAvailable() {
        return null != mConnectionIAd && mConnectionIAd.isLoaded();
    }

    public boolean isConnectionOAdIsAvailable() {
        return null != mConnectionOAd;
    }

    public InterstitialAd getConnectionIAd() {
        return mConnectionIAd;
    }

    public AppOpenAd getConnectionOAd() {
        return mConnectionOAd;
    }

    public String getConnectionLoadType() {
        return connectionLoadedType;
    }

    public void setConnectionLoadedType(String loadedType) {
        this.connectionLoadedType = loadedType;
    }

    public UnifiedNativeAd getNativeAd() {
        return mainNAd;

    }

    /**
     * Covers only the main-screen native ad; the splash and connect native ads have getters but no
     * availability check.
     */
    public boolean isNativeAdIsAvailable() {
        return null != mainNAd;
    }

    public UnifiedNativeAd getConnectNativeAd() {
        return connectNativeAd;

    }

    private static final int OUT_TIME = 1;
    private static final int OUT_TIME_LONG = 4;

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours, long loadTime) {
        Date dateNow = new Date();
        long maxTimeMilliseconds = numHours * 3600000;
        long now = dateNow.getTime();
        // Example: numHours 4 gives 14,400,000 ms, so an ad loaded 3 hours ago yields true and one
        // loaded 5 hours ago false; a loadTime of 0 yields false.
        return now - loadTime < maxTimeMilliseconds;
    }

    public void judgeAdType(List<AdEntity> list, String adType) {
        // Only the head entry is read, so the list must hold at least one entry or get(0) throws;
        // an interstitial head loads only for TYPE_SPLASH or TYPE_CONNECTION, and a head of any
        // other format or placement starts nothing and does not advance to the next entry.
        if (list.get(0).getAd_type().equals(TYPE_INTERSTITIAL)) {
            if (adType.equals(TYPE_SPLASH)) {
                downInterstitialAd(list.get(0).getAd_id(), list, adType);
            } else if (adType.equals(TYPE_CONNECTION)) {
                downConnectionIAd(list.get(0).getAd_id(), list, adType);
            }
        } else if (list.get(0).getAd_type().equals(TYPE_NATIVE)) {
            downLoadNativeAd(list.get(0).getAd_id(), list, adType);
        } else if (list.get(0).getAd_type().equals(TYPE_OPEN_AD)) {
            downOpenAd(list.get(0).getAd_id(), list, adType);
        }
    }

    private AdRequest getAdRequest() {
        // Each request gets a 5000 ms HTTP timeout, so a slow network ends in a failure callback
        // and the next candidate is tried.
        return new AdRequest.Builder().setHttpTimeoutMillis(5000).build();
    }

    private void loadFailListCycle(List<AdEntity> list, String adType) {
        // Removes the failed head from the caller's own list, so that list shrinks across retries;
        // with [A, B], A failing leaves [B] and loads B, and B failing leaves [] and ends the
        // chain with no broadcast.
        list.remove(0);
        if (list.size() > 0) {
            log("[下载失败开始下载下一个]");
            judgeAdType(list, adType);
        } else {
            log("[下载失败无下一个，下载结束]");
        }
    }


    private void downOpenAd(String adId, List<AdEntity> list, String adType) {
        // An empty id ends the chain here with no failure callback, so later entries in the list
        // are never tried.
        if (adId.isEmpty()) return;
        log("[开始下载开屏广告]-->");
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {


                    @Override
                    public void onAppOpenAdLoaded(@NonNull AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        log("[开屏广告下载成功]");
                        // Only the splash placement records the load time and broadcasts; the
                        // connection placement just stores the ad, so its users learn of it
                        // through isConnectionOAdIsAvailable or getConnectionLoadType, and any
                        // other placement drops the ad.
                        if (adType.equals(TYPE_SPLASH)) {
                            mAppOpenAd = ad;
                            mOPAdLoadTime = (new Date()).getTime();
                            loadedType = TYPE_OPEN_AD;
                            localBroadCast(ACTION_OAD_SUCCESS);
                        } else if (adType.equals(TYPE_CONNECTION)) {
                            mConnectionOAd = ad;
                            connectionLoadedType = TYPE_OPEN_AD;
                        }
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        log("[开屏广告下载失败]");
                        loadFailListCycle(list, adType);
                    }

                };

        // Loads in portrait orientation with the application context; the outcome arrives through
        // loadCallback.
        AppOpenAd.load(
                App.getInstance(), adId, getAdRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private void downInterstitialAd(String adId, List<AdEntity> list, String adType) {
        // Same as the open-ad loader: an empty id stops the candidate chain silently.
        if (adId.isEmpty()) return;
        log("[启动页下载插页式广告]-->ID:" + adId);
        // A fresh InterstitialAd replaces the field before loading, so the previous ad is dropped
        // and isInterstitialAdIsAvailable stays false until this one loads.
        mInterstitialAd = new InterstitialAd(App.INSTANCE);
        mInterstitialAd.setAdUnitId(adId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                log("[启动页插页式广告]--> 关闭点击");
                // loadedType keeps TYPE_INTERSTITIAL after this close, unlike the connection
                // interstitial, which clears its type on close.
                localBroadCast(ACTION_IAD_CLOSE);
            }

            @Override
            public void onAdLoaded() {
                log("[启动页插页式广告]--> 下载成功");
                mIAdLoadTime = (new Date()).getTime();
                localBroadCast(ACTION_IAD_SUCCESS);
                loadedType = TYPE_INTERSTITIAL;

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                log("[启动页插页式广告]--> 下载失败,原因:" + loadAdError.toString());
                loadFailListCycle(list, adType);
            }
        });
        mInterstitialAd.loadAd(getAdRequest());
    }

    private void downConnectionIAd(String adId, List<AdEntity> list, String adType) {
        if (adId.isEmpty()) return;
        log("[连接时下载插页式广告]-->ID:" + adId);
        mConnectionIAd = new InterstitialAd(App.INSTANCE);
        mConnectionIAd.setAdUnitId(adId);
        mConnectionIAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                log("[连接时插页式广告]--> 关闭点击");
                // The type is cleared before the broadcast, so receivers of the close action
                // already see no connection ad loaded.
                setConnectionLoadedType("");
                localBroadCast(ACTION_CONNECTION_IAD_CLOSE);
            }

            @Override
            public void onAdLoaded() {
                // No broadcast and no load time here; a connection interstitial becomes visible
                // only through isConnectionIAdIsAvailable and getConnectionLoadType.
                setConnectionLoadedType(TYPE_INTERSTITIAL);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                log("[连接时插页式广告]--> 下载失败,原因:" + loadAdError.toString());
                loadFailListCycle(list, adType);
            }
        });
        mConnectionIAd.loadAd(getAdRequest());
    }

    /**
     * Public entry for native loads with no empty-id guard, unlike the other loaders; adType
     * chooses the placement field inside the callback.
     */
    public void downLoadNativeAd(String mAdId, List<AdEntity> list, String adType) {
        log("[下载原生广告]-->ID:" + mAdId);
        // Skip if the same ad unit is already being loaded.
        if (adLoader != null && adLoader.isLoading()) {
            // The same id while a load is running is ignored; a different id builds a new AdLoader
            // and replaces adLoader, and the earlier loader still reports through its own
            // callbacks.
            if (this.mAdId.equals(mAdId)) {
                log("[原生广告正在下载]-->ID:" + mAdId);
                return;
            }
        }
        this.mAdId = mAdId;
        adLoader = new AdLoader.Builder(App.getInstance(), mAdId)
                .forUnifiedNativeAd(nativeAd -> {
                    if (adType.equals(TYPE_SPLASH)) {
                        // The previous ad of this placement is destroyed before being replaced, so
                        // any screen still holding that object must not use it after this load.
                        if (null != this.splashNativeAd) {
                            this.splashNativeAd.destroy();
                        }
                        this.splashNativeAd = nativeAd;
                        // Splash and main native loads share mUAdLoadTime, so it holds whichever
                        // of the two loaded last.
                        mUAdLoadTime = (new Date()).getTime();
                        localBroadCast(ACTION_SPLASH_UAD_SUCCESS);
                        loadedType = TYPE_NATIVE;
                        log("[启动页原生广告下载成功]");
                    } else if (adType.equals(TYPE_MAIN)) {
                        if (null != mainNAd) {
                            mainNAd.destroy();
                        }
                        mainNAd = nativeAd;
                        mUAdLoadTime = (new Date()).getTime();
                        localBroadCast(ACTION_UAD_SUCCESS);
                        log("[首页原生广告下载成功]");
                    } else {
                        // Any placement other than splash and main, including TYPE_CONNECT and
                        // TYPE_CONNECTION, fills the connect native field.
                        if (null != connectNativeAd) {
                            connectNativeAd.destroy();
                        }
                        connectNativeAd = nativeAd;
                        localBroadCast(ACTION_CONNECT_UAD_SUCCESS);
                        log("[连接成功页原生广告下载成功]");
                    }
                })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Log the failure and try the next ad in the list.
                                log("[原生广告下载失败] + 错误原因:" + loadAdError.toString());
                                loadFailListCycle(list, adType);
                            }
                        })
                .withNativeAdOptions(
                        new NativeAdOptions.Builder()
                                // Methods in the NativeAdOptions.Builder class can be
                                // used here to specify individual options settings.
                                .build())
                .build();
        adLoader.loadAd(getAdRequest());
    }

    private void localBroadCast(String action) {
        Intent intent = new Intent(action);
        // Delivered only inside this process through the app-wide LocalBroadcastManager; the
        // intent carries the action and no extras.
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
    }

    private void log(String content) {
        MyLogUtils.getInstance().logi(getClass().getSimpleName() + "--" + content);
    }

}
