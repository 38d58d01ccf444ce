/*
 * Checks the server list banner: sources are tried from highest priority down until one loads, a
 * failed source's banner view stays in the container, no later source is tried once one loads, a
 * non-banner type adds nothing, and destroying the screen nulls the controller's banner fields.
 */
package com.valviza.fast.free.vpn.ad

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ad.activityad.ServerAdController
import com.valviza.fast.free.vpn.ui.activity.ServerChooseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerAdControllerTest {

    @Test
    fun serverListShowsTheBannerOfTheFirstSourceThatLoads() {
        // By priority the order is facebook BAD (3), admob (2), facebook (1); with only two
        // children below, the third is never added.
        TestApp.start(remote(ads("server_list_banner_ad" to listOf(ad("admob", "banner", 2, ADMOB),
            ad("facebook", "banner", 3, BAD), ad("facebook", "banner", 1, FB)))))
        TestApp.until { AdManager.getInstance().serverListAd.isNotEmpty() }
        val start = System.currentTimeMillis()
        val screen = Robolectric.buildActivity(ServerChooseActivity::class.java).setup()
        val rl = screen.get().findViewById<RelativeLayout>(R.id.serverChooseRl)
        TestApp.until { texts(rl).contains("Test ad") }
        // The ad is expected no sooner than 2000 ms after the screen was built.
        assertTrue(System.currentTimeMillis() - start >= 2000)
        TestApp.idle(300)
        assertEquals(2, rl.childCount)
        // The failed facebook banner stays as an empty first child, with the loaded admob banner
        // after it.
        assertTrue(rl.getChildAt(0) is com.facebook.ads.AdView && (rl.getChildAt(0) as ViewGroup).childCount == 0)
        assertTrue(rl.getChildAt(1) is com.google.android.gms.ads.AdView)
        screen.pause().stop().destroy()
        // Destroying the screen leaves both banner fields of the singleton null.
        assertTrue(listOf("mAdMobBanner", "mFbAdBanner").all { ServerAdController::class.java.getDeclaredField(it)
            .apply { isAccessible = true }.get(ServerAdController.getInstance()) == null })
    }

    @Test
    fun facebookBannerLoadsAndTheChainEndsOnLastFailureOrOtherType() {
        TestApp.start()
        val a = Robolectric.buildActivity(ServerChooseActivity::class.java).setup().get()
        fun banner(vararg sources: String): RelativeLayout {
            useAds(ads("server_list_banner_ad" to sources.toList()), AdManager.getInstance()::getServerListAd)
            // A fresh container per call keeps each child count to that call's sources; the
            // container is never attached to the screen.
            return RelativeLayout(a).also { ServerAdController.getInstance().loadAndShowAd(a, it); TestApp.idle(300) }
        }
        // The failing admob entry comes first and stays; the facebook banner loads second and
        // shows the ad text.
        val fb = banner(ad("admob", "banner", 2, BAD), ad("facebook", "banner", 1, FB))
        assertTrue(fb.childCount == 2 && fb.getChildAt(1) is com.facebook.ads.AdView && texts(fb) == "Test ad")
        val failed = banner(ad("facebook", "banner", 2, BAD), ad("admob", "banner", 1, BAD))
        // Both failed banners remain as views, and no text shows.
        assertTrue(failed.childCount == 2 && texts(failed).isEmpty())
        // A native entry in the banner list adds no view at all.
        assertEquals(0, banner(ad("admob", "native", 1, ADMOB)).childCount)
    }
}
