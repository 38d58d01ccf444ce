/*
 * Keeps a few app-level strings and a first-run flag in a private SharedPreferences file named
 * app_details, behind one instance that is created on first use. Each property reads from the
 * preferences on every get and writes with apply() on every set, so the object caches nothing
 * itself. Absent string keys read back as the literal text "NULL" rather than null, and callers
 * have to compare against that text.
 */
package com.quatevik.horsent.platform.data

import android.content.Context
import android.content.SharedPreferences

import de.blinkt.openvpn.core.App

class AppPreferencesHelper private constructor() {

    /**
     * Opened in the constructor through App.getInstance().applicationContext, so the first read of
     * instance also performs this lookup.
     */
    private val mPreferences: SharedPreferences = App.getInstance()
            .applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * Raw-key access into the same file as the typed properties, so getString("ads") returns the
     * same value as the ads property.
     */
    fun getString(key: String): String {
        return mPreferences.getString(key, "NULL")!!
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a following read
     * already sees the new value.
     */
    fun putString(key: String, value: String) {
        mPreferences.edit().putString(key, value).apply()
    }


    var ads: String
        get() = mPreferences.getString(KEY_ADS, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_ADS, value).apply()

    var upTitle: String
        get() = mPreferences.getString(KEY_UP_TITLE, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_UP_TITLE, value).apply()

    var upDescription: String
        get() = mPreferences.getString(KEY_UP_DESCRIPTION, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_UP_DESCRIPTION,value).apply()

    var upSize: String
        get() = mPreferences.getString(KEY_UP_SIZE, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_UP_SIZE,value).apply()

    var upVersion: String
        get() = mPreferences.getString(KEY_UP_VERSION, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_UP_VERSION,value).apply()

    var cuVersion: String
        get() = mPreferences.getString(KEY_CU_VERSION, "NULL")!!
        set(value) = mPreferences.edit().putString(KEY_CU_VERSION,value).apply()



    /**
     * Defaults to true when never written, so it stays true until some caller stores false.
     */
    var isFirst: Boolean
        get() = mPreferences.getBoolean(KEY_IS_FIRST, true)
        set(value) {
            mPreferences.edit().putBoolean(KEY_IS_FIRST, value).apply()
        }


    companion object {
        private const val SP_NAME = "app_details"
        private const val KEY_ADS = "ads"
        private const val KEY_UP_TITLE = "up_title"
        private const val KEY_UP_DESCRIPTION = "up_description"
        private const val KEY_UP_SIZE = "up_size"
        private const val KEY_UP_VERSION = "up_version"
        private const val KEY_CU_VERSION = "cu_version"
        private const val KEY_IS_FIRST = "key_is_first"

        val instance: AppPreferencesHelper
            get() = SingletonHolder.INSTANCE
    }
    /**
     * The holder's initializer runs on its first access, so the helper is built once, on the first
     * read of instance.
     */
    private object SingletonHolder {
        internal val INSTANCE = AppPreferencesHelper()
    }

}
