/*
 * Stores app settings and cached text in one private SharedPreferences file, reached through a
 * single lazily created instance. Each property reads its own key with a fixed default and writes
 * through edit().apply(). The generic getString and putString share the same file, so any key,
 * including the ones the properties use, can also be read or written by name. First use of
 * instance opens the file through App.getInstance(), so that call must already work by then.
 */
package com.quatevik.horsent.platform.data

import android.content.Context
import android.content.SharedPreferences
import de.blinkt.openvpn.core.App

/**
 *  使用SharePreferences简单的存储内容
 */

class ValuePreferencesHelper private constructor() {

    /**
     * Opened once when the singleton is built, and every accessor dereferences it with !!, so it
     * must never be set to null.
     */
    private var mPreferences: SharedPreferences? = App.getInstance().applicationContext.getSharedPreferences(
        SP_NAME, Context.MODE_PRIVATE)

    companion object {

        private const val KEY_APP_GROUND_STATE = "key_app_ground_state"

        private const val KEY_APP_DETAILS = "app_details"

        private const val KEY_FILE_DETAILS = "file_details"

        private const val KEY_SERVER_LIST = "server_list"

        private const val KEY_SPEED_SERVER_LIST = "speed_server_list"

        private const val KEY_AD_LIST = "ad_list"

        private const val KEY_FORGROUND_TIME = "key_forground_time"

        private const val KEY_SERVER_LIST_REFRESH = "server_list_refresh"

        private const val SP_NAME = "app_values"

        private const val KEY_COUNTRY_ITEM_CLICK_TAG = "item_click_tag"

        private const val KEY_SPLASH_AD_TIMEOUT = "key_splash_ad_timeout"

        private const val KEY_CONNECTING_SUCCESS_AD_TIMEOUT = "key_connecting_success_ad_timeout"

        private const val KEY_CONNECTING_FAILED_AD_TIMEOUT = "key_connecting_failed_ad_timeout"

        private const val KEY_DISCONNECT_AD_TIMEOUT = "key_disconnect_ad_timeout"

        private const val KEY_VPN_CONNECT_TIME = "key_vpn_connect_time"

        // Default for each of the four ad timeout properties whenever its key has never been
        // written.
        const val TIME_OUT = 5000

        // Evaluates to 300000 and is the default returned by forgroundTime until a value is
        // stored.
        const val FORGROUND_TIME = 5 * 60 * 1000


        // Returns the holder's helper, which the JVM creates on first access to SingletonHolder,
        // so at most one instance and one preferences handle exist.
        val instance: ValuePreferencesHelper

            get() = ValuePreferencesHelper.SingletonHolder.helper
    }

    private object SingletonHolder {
        internal val helper = ValuePreferencesHelper()
    }

    /**
     * A missing key returns the literal text "NULL", not "" as the typed string properties do, so
     * callers must test for that text to detect absence.
     */
    fun getString(key: String): String {
        return mPreferences!!.getString(key, "NULL")!!
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after this call already sees the new value.
     */
    fun putString(key: String, value: String) {
        mPreferences!!.edit().putString(key, value).apply()
    }

    /**
     * Each String property returns "" when its key is absent, so an empty result cannot be told
     * apart from a stored empty string.
     */
    var appDetails: String
        get() = mPreferences!!.getString(KEY_APP_DETAILS, "")!!
        set(appDetails) = mPreferences!!.edit().putString(KEY_APP_DETAILS, appDetails).apply()

    var fileDetails: String
        get() = mPreferences!!.getString(KEY_FILE_DETAILS, "")!!
        set(fileDetails) = mPreferences!!.edit().putString(KEY_FILE_DETAILS, fileDetails).apply()

    var serverList: String
        get() = mPreferences!!.getString(KEY_SERVER_LIST, "")!!
        set(serverList) = mPreferences!!.edit().putString(KEY_SERVER_LIST, serverList).apply()

    var speedServerList: String
        get() = mPreferences!!.getString(KEY_SPEED_SERVER_LIST, "")!!
        set(speedServerList) = mPreferences!!.edit().putString(KEY_SPEED_SERVER_LIST, speedServerList).apply()

    var adList: String
        get() = mPreferences!!.getString(KEY_AD_LIST, "")!!
        set(adList) = mPreferences!!.edit().putString(KEY_AD_LIST, adList).apply()

    /**
     * Falls back to FORGROUND_TIME, so a first read gives 300000.
     */
    var forgroundTime: Int
        get() = mPreferences!!.getInt(KEY_FORGROUND_TIME, FORGROUND_TIME)
        set(forgroundTime) = mPreferences!!.edit().putInt(KEY_FORGROUND_TIME, forgroundTime).apply()

    /**
     * Each ad timeout is stored under its own key, so changing one leaves the others at TIME_OUT
     * or their last stored value.
     */
    var splashAdTimeOut: Int
        get() = mPreferences!!.getInt(KEY_SPLASH_AD_TIMEOUT, TIME_OUT)
        set(adTimeOut) = mPreferences!!.edit().putInt(KEY_SPLASH_AD_TIMEOUT, adTimeOut).apply()

    var connectingSuccessAdTimeOut: Int
        get() = mPreferences!!.getInt(KEY_CONNECTING_SUCCESS_AD_TIMEOUT, TIME_OUT)
        set(connectingSuccessAdTimeOut) = mPreferences!!.edit().putInt(KEY_CONNECTING_SUCCESS_AD_TIMEOUT, connectingSuccessAdTimeOut).apply()

    var connectingFailedAdTimeOut: Int
        get() = mPreferences!!.getInt(KEY_CONNECTING_FAILED_AD_TIMEOUT, TIME_OUT)
        set(connectingFailedAdTimeOut) = mPreferences!!.edit().putInt(KEY_CONNECTING_FAILED_AD_TIMEOUT, connectingFailedAdTimeOut).apply()

    var disconnectAdTimeOut: Int
        get() = mPreferences!!.getInt(KEY_DISCONNECT_AD_TIMEOUT, TIME_OUT)
        set(disconnectAdTimeOut) = mPreferences!!.edit().putInt(KEY_DISCONNECT_AD_TIMEOUT, disconnectAdTimeOut).apply()

    /**
     * Reads 0 until a value is stored.
     */
    var vpnConnectTime: Long
        get() = mPreferences!!.getLong(KEY_VPN_CONNECT_TIME, 0)
        set(vpnConnectTime) = mPreferences!!.edit().putLong(KEY_VPN_CONNECT_TIME, vpnConnectTime).apply()

    /**
     * Reads false until set, and the same holds for appGroundState.
     */
    var serverListRefresh: Boolean
        get() = mPreferences!!.getBoolean(KEY_SERVER_LIST_REFRESH, false)
        set(serverListRefresh) = mPreferences!!.edit().putBoolean(KEY_SERVER_LIST_REFRESH, serverListRefresh).apply()

    var appGroundState: Boolean
        get() = mPreferences!!.getBoolean(KEY_APP_GROUND_STATE, false)
        set(appGroundState) = mPreferences!!.edit().putBoolean(KEY_APP_GROUND_STATE, appGroundState).apply()

    /**
     * Stored under the key held in KEY_COUNTRY_ITEM_CLICK_TAG.
     */
    var clickTag: String
        get() = mPreferences!!.getString(KEY_COUNTRY_ITEM_CLICK_TAG, "")!!
        set(clickTag) = mPreferences!!.edit().putString(KEY_COUNTRY_ITEM_CLICK_TAG, clickTag).apply()
}
