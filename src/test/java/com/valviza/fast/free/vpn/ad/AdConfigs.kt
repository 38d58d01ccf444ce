/*
 * Test helpers that build remote-config ad JSON in layers, one source entry, then placements, then
 * the whole remote config, and that walk view trees to read text or press an ad's "Close" control.
 * useAds waits until AdManager's list changes before returning.
 */
package com.valviza.fast.free.vpn.ad

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.entity.AdEntity
import org.robolectric.shadows.ShadowDialog

/** Ad lists as remote config gives them, and the stand-in ads' close button, for the ad tests. */
internal const val ADMOB = "ca-app-pub-1/1"
internal const val FB = "1_1"
/**
 * An ad id the tests expect to fail to load.
 */
internal const val BAD = "bad"

/**
 * Every entry is enabled with expire_time 0; only source, type, priority and id vary.
 */
internal fun ad(src: String, type: String, p: Int, id: String) =
    """{"source_name":"$src","ad_type":"$type","priority":$p,"is_enable":true,"expire_time":0,"ad_id":"$id"}"""

/**
 * The list's toString writes the array, e.g. ads("a" to listOf(x, y)) gives {"a":{"ad_sources":[x,
 * y]}}.
 */
internal fun ads(vararg placements: Pair<String, List<String>>) =
    placements.joinToString(",", "{", "}") { "\"${it.first}\":{\"ad_sources\":${it.second}}" }

/**
 * The ad JSON goes in as a string value, so Gson escapes its quotes.
 */
internal fun remote(adJson: String) = Gson().toJson(mapOf("ad_config_new_android_1" to adJson))

/** Stores an ad list as the cached one and has AdManager reread it. */
internal fun useAds(json: String, get: () -> List<AdEntity>) {
    // Waits for the getter's text to change, so a list equal to the current one makes until fail
    // at its limit.
    val before = get().toString()
    ValuePreferencesHelper.instance.adList = json
    AdManager.getInstance().getFireBaseMsg()
    TestApp.until { get().toString() != before }
}

internal fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

internal fun texts(v: View) = views(v).filterIsInstance<TextView>().joinToString("|") { it.text }

internal fun close(d: Dialog = ShadowDialog.getLatestDialog()) {
    // first throws if no TextView reads exactly "Close"; the idle lets the close callbacks run.
    views(d.window!!.decorView).first { it is TextView && it.text == "Close" }.performClick()
    TestApp.idle(100)
}
