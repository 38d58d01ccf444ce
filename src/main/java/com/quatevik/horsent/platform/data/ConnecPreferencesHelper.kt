/*
 * Stores details of one connection as strings, plus a change-IP flag, in a private
 * SharedPreferences file named connection_data, reached through one instance created on first use.
 * Every property reads from the preferences on each get and saves with apply() on each set, so a
 * written value is visible to the next read at once while the disk write finishes in the
 * background. Unlike the other two helpers, absent string keys here read back as an empty string,
 * not "NULL".
 */
package com.quatevik.horsent.platform.data

import android.content.Context
import android.content.SharedPreferences

import de.blinkt.openvpn.core.App

class ConnecPreferencesHelper private constructor() {

    /**
     * Opened in the constructor through App.getInstance().applicationContext, on the first read of
     * instance.
     */
    private val mPreferences: SharedPreferences = App.getInstance()
            .applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * Raw keys must match the stored names, not the property names: the tcpPort value lives under
     * "key_tcp_port", so getString("tcp_port") returns an empty string.
     */
    fun getString(key: String): String {
        return mPreferences.getString(key, "")!!
    }

    /**
     * Calls are applied in memory in call order, and apply() returns before the disk write
     * completes.
     */
    fun putString(key: String, value: String) {
        mPreferences.edit().putString(key, value).apply()
    }

    var id: String
        get() = mPreferences.getString(KEY_ID, "")!!
        set(value) = mPreferences.edit().putString(KEY_ID, value).apply()

    var fileId: String
        get() = mPreferences.getString(KEY_FILE_ID, "")!!
        set(value) = mPreferences.edit().putString(KEY_FILE_ID, value).apply()

    var file: String
        get() = mPreferences.getString(KEY_FILE, "")!!
        set(value) = mPreferences.edit().putString(KEY_FILE, value).apply()

    var city: String
        get() = mPreferences.getString(KEY_CITY, "")!!
        set(value) = mPreferences.edit().putString(KEY_CITY, value).apply()

    var country: String
        get() = mPreferences.getString(KEY_COUNTRY, "")!!
        set(value) = mPreferences.edit().putString(KEY_COUNTRY, value).apply()

    var countryName: String
        get() = mPreferences.getString(KEY_COUNTRY_NAME, "")!!
        set(value) = mPreferences.edit().putString(KEY_COUNTRY_NAME, value).apply()

    var image: String
        get() = mPreferences.getString(KEY_IMAGE, "")!!
        set(value) = mPreferences.edit().putString(KEY_IMAGE, value).apply()

    var ip: String
        get() = mPreferences.getString(KEY_IP, "")!!
        set(value) = mPreferences.edit().putString(KEY_IP, value).apply()

    var active: String
        get() = mPreferences.getString(KEY_ACTIVE, "")!!
        set(value) = mPreferences.edit().putString(KEY_ACTIVE, value).apply()

    var signal: String
        get() = mPreferences.getString(KEY_SIGNAL, "")!!
        set(value) = mPreferences.edit().putString(KEY_SIGNAL, value).apply()

    var password: String
        get() = mPreferences.getString(KEY_PASSWORD, "")!!
        set(value) = mPreferences.edit().putString(KEY_PASSWORD, value).apply()
    /**
     * Ports are kept as strings, and an unset port reads back empty, so calling toInt() on it
     * throws NumberFormatException.
     */
    var tcpPort: String
        get() = mPreferences.getString(KEY_TCP_PORT, "")!!
        set(value) = mPreferences.edit().putString(KEY_TCP_PORT, value).apply()
    var udpPort: String
        get() = mPreferences.getString(KEY_UDP_PORT, "")!!
        set(value) = mPreferences.edit().putString(KEY_UDP_PORT, value).apply()
    /**
     * Defaults to false when never written.
     */
    var isChangeIp: Boolean
        get() = mPreferences.getBoolean(KEY_IS_CHANGE_IP, false)
        set(value) {
            mPreferences.edit().putBoolean(KEY_IS_CHANGE_IP, value).apply()
        }
    companion object {
        private const val SP_NAME = "connection_data"
        private const val KEY_ID = "id"
        private const val KEY_CITY = "city"
        private const val KEY_COUNTRY = "country"
        private const val KEY_COUNTRY_NAME = "country_name"
        private const val KEY_IMAGE = "image"
        private const val KEY_FILE_ID = "file_id"
        private const val KEY_FILE = "file"
        private const val KEY_IP = "ip"
        private const val KEY_ACTIVE = "active"
        private const val KEY_SIGNAL = "signal"
        /**
         * Only these two port keys and the change-IP key carry a key_ prefix in their stored
         * names, which raw-key callers have to repeat.
         */
        private const val KEY_TCP_PORT = "key_tcp_port"
        private const val KEY_UDP_PORT = "key_udp_port"
        private const val KEY_PASSWORD = "password"
        private const val KEY_IS_CHANGE_IP = "key_is_change_ip"
        val instance: ConnecPreferencesHelper
            get() = SingletonHolder.INSTANCE
    }
    /**
     * The holder's initializer runs on first access, so exactly one helper is built, on the first
     * read of instance.
     */
    private object SingletonHolder {
        internal val INSTANCE = ConnecPreferencesHelper()
    }
}
