/*
 * Keeps a device identifier and its creation-time text in a private SharedPreferences file named
 * settings_data, through one instance built on first use. Reads go straight to the preferences,
 * with absent keys giving the literal "NULL", and writes go through apply().
 */
package com.quatevik.horsent.platform.data

import android.content.Context
import android.content.SharedPreferences

import de.blinkt.openvpn.core.App

class DevicePreferencesHelper private constructor() {

    private val mPreferences: SharedPreferences = App.getInstance()
            .applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String {
        return mPreferences.getString(key, "NULL")!!
    }

    fun putString(key: String, value: String) {
        mPreferences.edit().putString(key, value).apply()
    }

    /**
     * Reads "NULL" until first set, so that text here means no id has been stored, unless "NULL"
     * itself was written.
     */
    var deviceId: String
        get() = mPreferences.getString(KEY_DEVICE_ID, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_DEVICE_ID, value).apply()

    var deviceCreatTime: String
        get() = mPreferences.getString(KEY_DEVICE_CREAT_TIME, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_DEVICE_CREAT_TIME, value).apply()


    companion object {
        private const val SP_NAME = "settings_data"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_REGISTRATION_ID = "key_registrationId"
        private const val KEY_DEVICE_CREAT_TIME = "device_creat_time"
        val instance: DevicePreferencesHelper
            get() = SingletonHolder.INSTANCE
    }
    /**
     * Built once, on the first read of instance.
     */
    private object SingletonHolder {
        internal val INSTANCE = DevicePreferencesHelper()
    }
}
