package com.valviza.fast.free.vpn.utils

import android.content.Context

class AssetUtil {
    companion object {
        fun getJson(context: Context, fileName: String): String {
            return context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        }
    }
}
