/*
 * Base for the AdMob wrappers. Its constructor initialises the Mobile Ads SDK for every wrapper
 * created, and its interface methods do nothing unless overridden. getAdRequest builds the request
 * that every load uses.
 */
package com.valviza.fast.free.vpn.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.valviza.fast.free.vpn.ad.AdLibInterface;

public class AdMobLib implements AdLibInterface {


    public AdMobLib(Context context) {
        MobileAds.initialize(context);
    }


    @Override
    public void load() {

    }

    @Override
    public void loadFail() {

    }

    @Override
    public void show() {

    }

    @Override
    public void close() {

    }

    protected AdRequest getAdRequest() {
        // Each request gets a 5000 ms HTTP timeout.
        return new AdRequest
                .Builder()
                .setHttpTimeoutMillis(5000)
                .build();
    }
}
