// Stand-in (stubs/) for the Google Mobile Ads SDK: an app-open ad shown as a full-screen "Test ad" dialog.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.TestAds;

public final class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private boolean shown = false;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        // The context, request and orientation are ignored and nothing is fetched, unlike the real
        // SDK; the unit id's form alone decides between loaded and failed.
        TestAds.answerLater(TestAds.isAdMobUnitId(adUnitId),
                () -> loadCallback.onAppOpenAdLoaded(new AppOpenAd()),
                () -> loadCallback.onAppOpenAdFailedToLoad(TestAds.invalidAdUnitIdError()));
    }

    /**
     * An ad shows once; a second show, or one without a live activity, reports
     * onAdFailedToShowFullScreenContent.
     */
    public void show(Activity activity, FullScreenContentCallback callback) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", TestAds.ADMOB_DOMAIN));
            }
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(2, "No activity to show the ad on.", TestAds.ADMOB_DOMAIN));
            }
            return;
        }
        shown = true;
        TestAds.showTestAdDialog(activity, () -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
