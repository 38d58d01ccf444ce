/*
 * A process-wide singleton that sits in front of the ad data provider and tracks whether the app
 * is in the foreground. init creates the provider, which starts loading the ad configuration, and
 * registers for both activity and process lifecycle events. The placement getters pass through to
 * the provider and log the result. When the process comes back to the foreground after going to
 * the background, it opens the splash ad screen from the last started activity. When the process
 * goes to the background, it records the time and preloads a splash ad if none is cached.
 */
package com.valviza.fast.free.vpn.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valviza.fast.free.vpn.ad.activityad.SplashAdController;
import com.valviza.fast.free.vpn.entity.AdEntity;
import com.valviza.fast.free.vpn.ui.activity.AdSplashActivity;
import com.valviza.fast.free.vpn.utils.MyLogUtils;
import com.quatevik.horsent.platform.data.ValuePreferencesHelper;

import de.blinkt.openvpn.core.App;

import java.util.Date;
import java.util.List;

public class AdManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Null until init runs. The placement getters use it without a null check, so init must be
     * called first.
     */
    private AdDataProvider mAdDataProvider;
    private AdmobManager mAdmobManager;
    private static AdManager INSTANCE = null;
    private Activity mCurrentActivity;

    //sdk广告类型
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_ADMOB_AD = "admob";
    public static final String TYPE_FACEBOOK_AD = "facebook";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_OPEN_AD = "open";
    public static final String TYPE_OPEN_BANNER = "banner";

    /**
     * Zero means the app has not yet gone to the background in this process, which keeps the
     * splash ad from showing on first launch.
     */
    private long mAppToBackTime = 0; //app进入后台时间


    public static AdManager getInstance() {

        if (INSTANCE == null) {
            synchronized (AdManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new AdManager();
            }
        }
        return INSTANCE;
    }

    /**
     * The null checks stop repeated calls from creating a second provider or AdmobManager.
     */
    public void init() {
        if (mAdDataProvider == null) {
            mAdDataProvider = new AdDataProvider();
        }
        if (mAdmobManager == null) {
            mAdmobManager = new AdmobManager();
        }
        App.getInstance().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Runs the provider's load again; before init it does nothing.
     */
    public void getFireBaseMsg() {
        if (mAdDataProvider != null) {
            mAdDataProvider.getData();
        }
    }

    public List<AdEntity> getSplashAd() {
        log("[获取启动页广告]-->");
        List<AdEntity> adEntities = mAdDataProvider.getSplashAd();
        log("[启动页广告列表为]-->" + adEntities.toString());
        return adEntities;
    }

    public List<AdEntity> getMainAd() {
        List<AdEntity> adEntities = mAdDataProvider.getMainAd();
        log("[主页广告列表为]-->" + adEntities.toString());
        return adEntities;
    }

    public List<AdEntity> getConnectingSuccessAd() {
        List<AdEntity> adEntities = mAdDataProvider.getConnectingSuccessAd();
        log("[连接成功广告列表为]-->" + adEntities.toString());
        return adEntities;
    }

    public List<AdEntity> getConnectingFailAd() {
        List<AdEntity> adEntities = mAdDataProvider.getConnectingFailAd();
        log("[连接失败广告列表为]-->" + adEntities.toString());
        return adEntities;
    }

    public List<AdEntity> getDisconnectAd() {
        List<AdEntity> adEntities = mAdDataProvider.getDisonnectAd();
        log("[断开连接广告列表为]-->" + adEntities.toString());
        return adEntities;
    }

    public List<AdEntity> getConnectedResultAd() {
        List<AdEntity> adEntities = mAdDataProvider.getConnectedResultAd();
        log("[连接成功结果广告列表为]-->" + adEntities.toString());
        return adEntities;
    }

    public List<AdEntity> getDisconnectedResultAd() {
        List<AdEntity> adEntities = mAdDataProvider.getDisconnectedResultAd();
        log("[断开连接结果广告列表为]-->" + adEntities.toString());
        return adEntities;
    }

    public List<AdEntity> getServerListAd() {
        log("[开始获取服务器列表banner广告]-->");
        return mAdDataProvider.getServerListAd();
    }

    private void log(String content) {
        MyLogUtils.getInstance().logi(getClass().getSimpleName() + "--" + content);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        log("[后台进入前台] --->" + SplashAdController.getInstance().isCache());
        ValuePreferencesHelper.Companion.getInstance().setAppGroundState(true);
        // mCurrentActivity may be null here if an activity has been destroyed since the last one
        // started.
        if (mAppToBackTime != 0) {
            AdSplashActivity.Companion.start(mCurrentActivity, mAppToBackTime);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        log("[应用退入后台] ");
        ValuePreferencesHelper.Companion.getInstance().setAppGroundState(false);
        // Wall-clock milliseconds, passed to the splash screen on the next ON_START.
        mAppToBackTime = new Date().getTime();
        // A new load starts only when no splash ad is cached, so an ad already loaded is kept
        // until it is shown.
        if (!SplashAdController.getInstance().isCache()) {
            log("[应用退入后台,上次缓存的已经播放,重新下载]");
            SplashAdController.getInstance().loadAd(App.getInstance(), null, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each activity that starts becomes the one the splash screen is launched from.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the field, even one that is not the latest started.
        mCurrentActivity = null;
    }


}
