/*
 * Shows an app-open ad over the activity in front, keeping one loaded ad at a time. init registers
 * the object for activity lifecycle callbacks and the process lifecycle, then starts the first
 * fetch; onActivityStarted tracks the activity the ad is shown on. showAdIfAvailable shows the
 * loaded ad unless one is already on screen or it is four hours old or more, and dismissal clears
 * it and fetches the next, so load, show and reload repeat in that order.
 */
package com.valviza.fast.free.vpn.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import de.blinkt.openvpn.core.App;

import java.util.Date;

public class AdmobOpenAdController implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private AppOpenAd mAppOpenAd = null;
    private Activity mCurrentActivity;
    /**
     * Static, so every instance shares this flag; it is set when the ad appears and cleared on
     * dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch milliseconds when mAppOpenAd loaded; 0 before the first load.
     */
    private long mLoadTime = 0;
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public AdmobOpenAdController() {
    }

    /**
     * Must run before showAdIfAvailable, since only the callbacks registered here set
     * mCurrentActivity.
     */
    public void init() {
        App.getInstance().registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    private void fetchAd() {

        // A fresh ad is kept rather than reloaded; nothing tracks a pending load, so two calls
        // before the first finishes send two requests and the later success overwrites mAppOpenAd.
        if (isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */

                    @Override
                    public void onAppOpenAdLoaded(@NonNull AppOpenAd ad) {
                        log("[onAppOpenAdLoaded]-->");
                        mAppOpenAd = ad;
                        mLoadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load only logs; the next fetchAd, from showAdIfAvailable or a
                        // dismissal, tries again.
                        log("[onAppOpenAdFailedToLoad]-->");
                    }

                };

        AppOpenAd.load(
                App.getInstance(), AD_UNIT_ID, getAdRequest(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public void showAdIfAvailable() {
        // Never shows over an ad already on screen, or when the ad is missing or stale; then a
        // missing or stale ad is fetched for the next call.
        if (isShowingAd || !isAdAvailable()) {
            log("[showAdIfAvailable] ---> 广告已经展示或广告未成功下载,不展示");
            fetchAd();
            return;
        }

        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Each ad shows once: it is dropped on dismissal and a replacement is
                        // fetched right away.
                        mAppOpenAd = null;
                        isShowingAd = false;
                        fetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        log("[onAdFailedToShowFullScreenContent] --->adError.msg = " + adError.getMessage());
                        log("[onAdFailedToShowFullScreenContent] --->adError.domain = " + adError.getDomain());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }

                };

        // mCurrentActivity is null after the current activity is destroyed, until another one
        // starts.
        mAppOpenAd.show(mCurrentActivity, fullScreenContentCallback);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        Date dateNow = new Date();
        long maxTimeMilliseconds = numHours * 3600000;
        long now = dateNow.getTime();
        return now - mLoadTime < maxTimeMilliseconds;
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean isAdAvailable() {
        // Example: an ad loaded 3 hours ago is available; at 4 hours or more it is not, since the
        // check is strictly below 14,400,000 ms.
        return mAppOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private void log(String content) {
        Log.i(getClass().getSimpleName(), content);
    }

    /**
     * Runs when the process comes to the foreground; it only logs and shows no ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        log("[onStart] ---> 展示广告");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        log("[onActivityCreated]-->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        log("[onActivityStarted]-->" + activity.getLocalClassName());
        // The latest started activity is the one showAdIfAvailable passes to show.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        log("[onActivityResumed]-->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        log("[onActivityPaused]-->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        log("[onActivityStopped]-->" + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        log("[onActivitySaveInstanceState]-->" + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        log("[onActivityDestroyed]-->" + activity.getLocalClassName());
        // Cleared only when the current activity is destroyed; a background one leaves it as is.
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }
}
