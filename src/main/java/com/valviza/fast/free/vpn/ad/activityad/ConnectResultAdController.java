/*
 * Loads one native ad for the connect or disconnect result screen from an ordered list supplied by
 * AdManager. loadAndShowAd picks the list by AdType. judgeAdType builds an AdMob or Facebook ad
 * for the head entry, and that ad's onFailed drops the entry and calls judgeAdType again. Once an
 * ad loads, it is shown and the listener is told its source.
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

public class ConnectResultAdController {

    private static ConnectResultAdController INSTANCE = null;

    /**
     * Builds the instance on the first call and returns that same one afterwards, so the listener
     * and ad fields are shared by every caller.
     */
    public static ConnectResultAdController getInstance() {
        if (INSTANCE == null) {
            synchronized (ConnectResultAdController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConnectResultAdController();
                }
            }
        }
        return INSTANCE;
    }



    public enum AdType {
        CONNECTED_RESULT, DISCONNECTED_RESULT
    }

    public interface ConnectedAdListener{
        void NADLoaded(String type);
    }

    private ConnectedAdListener mConnectedAdListener;

    /**
     * Must be set before any ad finishes loading, since onLoad calls the listener with no null
     * check.
     */
    public void setConnectedAdListener(ConnectedAdListener adListener){
        this.mConnectedAdListener = adListener;
    }

    private AdMobNative mAdMobNative;
    private FbAdNative mFbAdNative;

    public void loadAndShowAd(Context context, TemplateView templateView, AdType adType,NativeAdLayout nativeAdLayout) {
        List<AdEntity> adList;
        if (adType == AdType.CONNECTED_RESULT) {
            adList = AdManager.getInstance().getConnectedResultAd();
        } else {
            adList = AdManager.getInstance().getDisconnectedResultAd();
        }
        // A null or empty list means no ad is configured for this screen, so nothing is built.
        if (adList == null || adList.size() < 1) return;

        judgeAdType(context, adList, templateView,true,nativeAdLayout);
    }


    //switch ad source & type to load ad
    private void judgeAdType(Context context, List<AdEntity> adList, TemplateView templateView, boolean isShow, NativeAdLayout nativeAdLayout) {
        if (adList.size() < 1) {
            return;
        }
        // Only a head entry of type native is handled; any other type ends the chain here, and the
        // entries behind it are not tried.
        if (adList.get(0).getAd_type().equals("native")) {
            // Any source other than admob takes the Facebook branch.
            if (adList.get(0).getSource_name().equals("admob")) {
                // The AdMob ad is built on the application instance rather than the context passed
                // in.
                mAdMobNative = new AdMobNative(App.getInstance(), adList.get(0).getAd_id(), templateView) {
                    @Override
                    public void onLoad() {
                        if (isShow) {
                            mAdMobNative.show();
                            mConnectedAdListener.NADLoaded("admob");
                        }
                    }

                    @Override
                    public void onFailed() {
                        // Removing the head drops the failed entry and brings the next one to
                        // index 0. With [admob, facebook], an AdMob failure leaves [facebook], and
                        // the recursion builds a Facebook ad. This edits the list AdManager
                        // returned, in place.
                        adList.remove(0);
                        judgeAdType(context, adList, templateView, isShow, nativeAdLayout);
                    }
                };
            } else {
                mFbAdNative = new FbAdNative(context, adList.get(0).getAd_id(), nativeAdLayout) {

                    @Override
                    public void onLoad() {
                        if (isShow) {
                            if (mFbAdNative != null) {
                                mFbAdNative.show();
                                mConnectedAdListener.NADLoaded("facebook");
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        adList.remove(0);
                        // Passes true rather than isShow; the only caller passes true as well, so
                        // the result is the same.
                        judgeAdType(context, adList, templateView, true, nativeAdLayout);
                    }
                };
            }
        }


    }


    /**
     * Releases whichever ads exist but keeps the references.
     */
    public void releaseAd() {
        if (mAdMobNative != null) mAdMobNative.release();
        if (mFbAdNative != null) mFbAdNative.release();
    }

}
