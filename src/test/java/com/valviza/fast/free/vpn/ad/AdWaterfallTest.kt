package com.valviza.fast.free.vpn.ad

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.entity.AdEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

internal const val ADMOB = "ca-app-pub-1/1"
internal const val FB = "1_1"
internal const val BAD = "bad"

internal fun ad(src: String, type: String, p: Int, id: String) =
    """{"source_name":"$src","ad_type":"$type","priority":$p,"is_enable":true,"expire_time":0,"ad_id":"$id"}"""

internal fun ads(vararg placements: Pair<String, List<String>>) =
    placements.joinToString(",", "{", "}") { "\"${it.first}\":{\"ad_sources\":${it.second}}" }

internal fun remote(adJson: String) = Gson().toJson(mapOf("ad_config_new_android_1" to adJson))

/** Stores an ad list as the cached one and has AdManager reread it. */
internal fun useAds(json: String, get: () -> List<AdEntity>) {
    val before = get().toString()
    ValuePreferencesHelper.instance.adList = json
    AdManager.getInstance().getFireBaseMsg()
    TestApp.until { get().toString() != before }
}

internal fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

internal fun texts(v: View) = views(v).filterIsInstance<TextView>().joinToString("|") { it.text }

internal fun close(d: Dialog) {
    views(d.window!!.decorView).first { it is TextView && it.text == "Close" }.performClick()
    TestApp.idle(100)
}

@RunWith(RobolectricTestRunner::class)
class AdWaterfallTest {

    @Test
    fun eachPlacementGivesItsSourcesSortedByPriorityAsACopy() {
        TestApp.start()
        val m = AdManager.getInstance()
        val getters = mapOf<String, () -> List<AdEntity>>("launch_ad" to m::getSplashAd,
            "home_bottom_native_ad" to m::getMainAd, "connecting_success_ad" to m::getConnectingSuccessAd,
            "connecting_failed_ad" to m::getConnectingFailAd, "disconnect_ad" to m::getDisconnectAd,
            "connected_result_ad" to m::getConnectedResultAd, "disconnected_result_ad" to m::getDisconnectedResultAd,
            "server_list_banner_ad" to m::getServerListAd)
        assertTrue(getters.values.all { it().isEmpty() })

        useAds(ads(*getters.keys.map { k -> k to listOf(1, 3, 2).map { ad("admob", "native", it, "$k$it") } }
            .toTypedArray()), m::getServerListAd)
        for ((k, get) in getters) {
            val list = get()
            assertEquals(listOf("${k}3", "${k}2", "${k}1"), list.map { it.ad_id })
            (list as MutableList).clear()
            assertEquals(3, get().size)
        }

        useAds(ads("launch_ad" to listOf(ad("admob", "native", 1, ADMOB)), "home_bottom_native_ad" to listOf()),
            m::getServerListAd)
        assertEquals(1, m.splashAd.size)
        assertTrue(m.mainAd.isEmpty() && m.disconnectAd.isEmpty())
    }
}
