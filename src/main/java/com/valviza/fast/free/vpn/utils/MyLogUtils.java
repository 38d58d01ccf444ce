package com.valviza.fast.free.vpn.utils;

import android.util.Log;

import com.valviza.fast.free.vpn.BuildConfig;

/**
 * Logs only while debug is on; AboutUsActivity can switch it at run time.
 */
public class MyLogUtils {
    private static final String TAG = "MyLogUtils";
    private static volatile MyLogUtils INSTANCE = null;

    private volatile boolean isDebug = BuildConfig.DEBUG_LOG;

    private MyLogUtils() {
    }

    public static MyLogUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (MyLogUtils.class) {
                if (INSTANCE == null)
                    INSTANCE = new MyLogUtils();
            }
        }
        return INSTANCE;
    }

    public void logi(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}
