/*
 * Answers whether the active network is connected, through the deprecated activeNetworkInfo; no
 * ConnectivityManager or no active network gives false.
 */
package com.valviza.fast.free.vpn.utils

import android.content.Context
import android.net.ConnectivityManager

class NetWorkUtil {
    companion object {
        @Suppress("DEPRECATION")
        fun hasInternetConnection(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as? ConnectivityManager ?: return false
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
