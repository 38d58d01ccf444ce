/*
 * Checks AdManager's getter for each placement: all start empty, each returns its sources ordered
 * from highest priority down, callers can clear the returned list without changing the next
 * result, and a newer cached config replaces the old lists, emptying placements it leaves out.
 */
package com.valviza.fast.free.vpn.ad

import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.entity.AdEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        // A start with no remote config leaves every placement empty.
        assertTrue(getters.values.all { it().isEmpty() })

        // Each placement gets priorities 1, 3 and 2 with ids of key plus priority, e.g.
        // launch_ad3; the server list getter tells when the reload is done.
        useAds(ads(*getters.keys.map { k -> k to listOf(1, 3, 2).map { ad("admob", "native", it, "$k$it") } }
            .toTypedArray()), m::getServerListAd)
        for ((k, get) in getters) {
            val list = get()
            assertEquals(listOf("${k}3", "${k}2", "${k}1"), list.map { it.ad_id })
            (list as MutableList).clear()
            assertEquals(3, get().size)
        }

        // The server list entry is left out, so its getter empties and ends the wait; an empty
        // list and a left-out key both give an empty placement.
        useAds(ads("launch_ad" to listOf(ad("admob", "native", 1, ADMOB)), "home_bottom_native_ad" to listOf()),
            m::getServerListAd)
        assertEquals(1, m.splashAd.size)
        assertTrue(m.mainAd.isEmpty() && m.disconnectAd.isEmpty())
    }
}
