/*
 * Loads the native ad for the main screen from AdManager's main list, trying entries in order
 * across AdMob and Facebook until one loads. The ad that loads is shown and the listener is told
 * its source. judgeAdType builds an ad for the head entry, and that ad's onFailed removes the
 * entry and recurses. releaseAd frees the ads and sets their fields to null.
 */
package com.valviza.fast.free.vpn.ad.activityad;

import android.content.Context;

import com.facebook.ads.NativeAdLayout;
import com.valviza.fast.free.vpn.ad.AdManager;
import com.valviza.fast.free.vpn.ad.admob.AdMobNative;
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.TemplateView;
import com.valviza.fast.free.vpn.ad.facebookad.FbAdNative;
import com.valviza.fast.free.vpn.entity.AdEntity;

import de.blinkt.openvpn.core.App;

import java.util.List;

public class MainAdController {

    private static MainAdController INSTANCE = null;

    public static MainAdController getInstance() {
        if (INSTANCE == null) {
            synchronized (MainAdController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MainAdController();
                }
            }
        }
        return INSTANCE;
    }

    public interface MainAdListener{
        void NADLoaded(String type);
    }
    private MainAdListener mMainAdListener;
    /**
     * Must be set before an ad loads, since onLoad calls the listener without a null check.
     */
    public void setMainAdListener(MainAdListener adListener){
        this.mMainAdListener = adListener;
    }

    private AdMobNative mAdMobNative;
    private FbAdNative mFbAdNative;


    public void loadAndShowAd(Context context, TemplateView templateView, NativeAdLayout nativeAdLayout) {
        List<AdEntity> adList = AdManager.getInstance().getMainAd();
        if (adList == null || adList.size() < 1) return;

        judgeAdType(context, adList,templateView,true, nativeAdLayout);
    }

    private void judgeAdType(Context context, List<AdEntity> adList, TemplateView templateView,boolean isShow, NativeAdLayout nativeAdLayout) {
        if (adList.size() < 1) return;
        // Only native entries are handled; a head entry of any other type ends the chain.
        if (adList.get(0).getAd_type().equals("native")) {
            if (adList.get(0).getSource_name().equals("admob")) {
                // AdMob uses the application instance as its context; Facebook uses the context
                // passed in.
                mAdMobNative = new AdMobNative(App.getInstance(), adList.get(0).getAd_id(), templateView) {
                    @Override
                    public void onLoad() {
                        if (isShow) {
                            // The null check matters because releaseAd sets this field to null: an
                            // ad that finishes loading after release is not shown, and the
                            // listener is not called.
                            if (mAdMobNative != null){
                                mAdMobNative.show();
                                mMainAdListener.NADLoaded("admob");
                            }
                        }
                    }
                    @Override
                    public void onFailed() {
                        // With [admob, facebook], an AdMob failure leaves [facebook], and the
                        // recursion builds a Facebook ad. The list AdManager returned is edited in
                        // place.
                        adList.remove(0);
                        judgeAdType(context, adList,templateView,isShow,nativeAdLayout);
                    }
                };
            } else {
                mFbAdNative = new FbAdNative(context, adList.get(0).getAd_id(),nativeAdLayout) {
                    @Override
                    public void onLoad() {
                        if (isShow) {
                            if (mFbAdNative != null){
                                mFbAdNative.show();
                                mMainAdListener.NADLoaded("facebook");
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        adList.remove(0);
                        // Passing true matches isShow here, since loadAndShowAd, the only entry
                        // point, passes true.
                        judgeAdType(context, adList,templateView,true,nativeAdLayout);
                    }
                };
            }
        }

    }


    public void releaseAd() {
        if (mAdMobNative != null) {
            mAdMobNative.release();
            mAdMobNative = null;
        }
        if (mFbAdNative != null) {
            mFbAdNative.release();
            mFbAdNative = null;
        }
    }

}
