/*
 * Exercises ConnectionAdController on the main screen with a facebook interstitial for connecting
 * success, an admob open ad for connecting failure and a facebook native for disconnect. A
 * listener records each callback, so the final list traces the whole run in order. Every show is
 * preceded by setIsShow(true), and each dialog is closed before the next step.
 */
package com.valviza.fast.free.vpn.ad

import com.facebook.ads.NativeAdLayout
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ad.activityad.ConnectionAdController
import com.valviza.fast.free.vpn.ad.activityad.ConnectionAdController.AdType
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.TemplateView
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConnectionAdControllerTest {

    @Test
    fun preloadedAdWaitsForShowAndEachListShowsItsOwnType() {
        TestApp.start(remote(ads(
            "connecting_success_ad" to listOf(ad("facebook", "interstitial", 1, FB)),
            "connecting_failed_ad" to listOf(ad("admob", "open", 1, ADMOB)),
            "disconnect_ad" to listOf(ad("facebook", "native", 1, FB)))))
        // Waits until the fetched config reaches AdManager, before the main screen opens.
        TestApp.until { AdManager.getInstance().connectingSuccessAd.isNotEmpty() }
        val a = Robolectric.buildActivity(MainVpnActivity::class.java).setup().get()
        val template = a.findViewById<TemplateView>(R.id.template)
        val layout = a.findViewById<NativeAdLayout>(R.id.nativeAdContainer)
        val c = ConnectionAdController.getInstance()
        val events = mutableListOf<String>()
        c.setConnectionAdListener(object : ConnectionAdController.ConnectionAdListener {
            override fun IADLoaded() { events += "IADLoaded" }
            override fun IADClose() { events += "IADClose" }
            override fun NADLoaded(type: String?) { events += "NADLoaded $type" }
            override fun OADLoaded() { events += "OADLoaded" }
        })

        // the main screen preloads
        assertTrue(c.isCache)
        assertNull(ShadowDialog.getLatestDialog())
        c.setIsShow(true)
        c.showCacheSplashAd(a, template, layout)
        val cached = ShadowDialog.getLatestDialog()
        // Showing the cached ad uses up the cache, so the next call shows no new dialog.
        assertFalse(c.isCache)
        c.showCacheSplashAd(a, template, layout)
        assertSame(cached, ShadowDialog.getLatestDialog())
        close(cached)
        assertEquals(listOf("IADLoaded", "IADClose"), events)

        // a preload still loading at the result: the first ad to load shows, the other is kept
        c.loadAd(a, template, layout)
        c.setIsShow(true)
        c.loadAndShowAd(a, template, AdType.CONNECTING_SUCCESS, layout)
        TestApp.idle(300)
        // Two shown dialogs in all are the first cached one and one new one, while isCache shows
        // the other load was kept.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        assertTrue(c.isCache)
        // Closes the latest dialog, the one just shown.
        close()

        c.setIsShow(true)
        c.loadAndShowAd(a, template, AdType.CONNECTING_FAIL, layout)
        TestApp.idle(300)
        // The failure placement's open ad shows as its own dialog, not the first cached one.
        assertTrue(ShadowDialog.getLatestDialog() !== cached && ShadowDialog.getLatestDialog().isShowing)
        close(ShadowDialog.getLatestDialog())
        c.setIsShow(true)
        c.loadAndShowAd(a, template, AdType.DISCONNECT, layout)
        TestApp.idle(300)
        // The interstitial callbacks come in two pairs, one per shown interstitial; then the open
        // ad reports OADLoaded and the native passes its source name.
        assertEquals(listOf("IADLoaded", "IADClose", "IADLoaded", "IADClose", "OADLoaded", "NADLoaded facebook"), events)
        // A facebook native fills the NativeAdLayout and puts no ad text in the admob template.
        assertTrue(texts(layout).startsWith("Test ad") && "Test ad" !in texts(template))
    }
}
