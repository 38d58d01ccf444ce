// Stand-in (stubs/) for the Google Mobile Ads SDK: initialization; it serves test ads only.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    private static volatile boolean initialized = false;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        if (!initialized) {
            initialized = true;
            Log.i("MobileAds", "Initialized; test ads only");
        }
    }
}
