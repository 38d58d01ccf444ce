/*
 * Shows a banner on the server list screen inside the given RelativeLayout, taking ad entries from
 * AdManager in order and moving to the next when one fails to load. judgeAdType builds an AdMob or
 * Facebook banner for the head entry. That banner's onLoadFail removes the entry and calls
 * judgeAdType again.
 */
package com.valviza.fast.free.vpn.ad.activityad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.valviza.fast.free.vpn.ad.AdManager;
import com.valviza.fast.free.vpn.ad.admob.AdMobBanner;
import com.valviza.fast.free.vpn.ad.facebookad.FbAdBanner;
import com.valviza.fast.free.vpn.entity.AdEntity;

import java.util.List;

public class ServerAdController {

    private static ServerAdController INSTANCE = null;

    public static ServerAdController getInstance() {
        if (INSTANCE == null) {
            synchronized (ServerAdController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ServerAdController();
                }
            }
        }
        return INSTANCE;
    }


    private AdMobBanner mAdMobBanner;
    private FbAdBanner mFbAdBanner;

    public void loadAndShowAd(Context context, RelativeLayout adBanner) {
        List<AdEntity> adList = AdManager.getInstance().getServerListAd();
        // A null or empty list means no banner is configured, so nothing is built and the
        // container is left as it is.
        if (adList == null || adList.size() < 1) return;

        judgeAdType(context, adList, adBanner);

    }


    private void judgeAdType(Context context, List<AdEntity> adList, RelativeLayout adBanner) {
        if (adList.size() < 1) return;

        // Only banner entries are handled, and any source other than admob builds a Facebook
        // banner; a head entry of another type ends the chain.
        if (adList.get(0).getAd_type().equals("banner")) {
            if (adList.get(0).getSource_name().equals("admob")) {
                mAdMobBanner = new AdMobBanner(context, adList.get(0).getAd_id(), adBanner) {
                    @Override
                    public void onLoadFail() {
                        // Each failure shortens the list by one, so the chain ends after at most
                        // as many tries as there are entries.
                        adList.remove(0);
                        judgeAdType(context, adList, adBanner);
                    }

                    @Override
                    public void onLoad() {
                    }
                };
            } else {
                mFbAdBanner = new FbAdBanner(context,adList.get(0).getAd_id(),adBanner) {
                    @Override
                    public void onLoadFail() {
                        adList.remove(0);
                        judgeAdType(context, adList, adBanner);
                    }
                    @Override
                    public void onLoad() {
                    }
                };
            }

        }
    }

    /**
     * Drops the banners, and with them the screen's context and container, when the screen goes.
     */
    public void releaseAd() {
        mAdMobBanner = null;
        mFbAdBanner = null;
    }

}
