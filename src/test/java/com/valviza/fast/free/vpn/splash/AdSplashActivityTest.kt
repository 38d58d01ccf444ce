/*
 * Covers AdSplashActivity, the screen shown when the app returns to the foreground, using
 * launch_ad lists set up by launchAds from SplashAdTest.kt. With forgroundTime at 0, sending the
 * only screen to the background caches a splash ad, and coming back starts AdSplashActivity. That
 * screen then shows an interstitial or open ad as a dialog, or draws a native ad into its own
 * layout. When started directly with the current time, it closes at once unless forgroundTime was
 * reset, in which case it loads an ad itself.
 */
package com.valviza.fast.free.vpn.splash

import android.view.View
import android.view.ViewGroup
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ad.ADMOB
import com.valviza.fast.free.vpn.ad.FB
import com.valviza.fast.free.vpn.ad.ad
import com.valviza.fast.free.vpn.ad.close
import com.valviza.fast.free.vpn.ad.activityad.SplashAdController
import com.valviza.fast.free.vpn.ui.activity.AboutUsActivity
import com.valviza.fast.free.vpn.ui.activity.AdSplashActivity
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import de.blinkt.openvpn.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AdSplashActivityTest {

    /**
     * Stopping the only screen sets appGroundState to false and lets SplashAdController cache the
     * ad. Restarting that screen then starts AdSplashActivity, which is returned together with the
     * app.
     */
    private fun backAfterForgroundTime(source: String): Pair<App, AdSplashActivity> {
        val app = launchAds(source)
        ValuePreferencesHelper.instance.forgroundTime = 0
        val screen = Robolectric.buildActivity(AboutUsActivity::class.java).setup()
        // Building the screen alone starts no activity.
        assertNull(started(app))
        screen.pause().stop()
        TestApp.until { SplashAdController.getInstance().isCache }
        assertFalse(ValuePreferencesHelper.instance.appGroundState)
        screen.restart().resume()
        return app to TestApp.next() as AdSplashActivity
    }

    @Test
    fun backAfterForgroundTimeTheCachedSplashAdShowsAndItsCloseOpensTheMainScreen() {
        val (app, adSplash) = backAfterForgroundTime(ad("admob", "interstitial", 1, ADMOB))
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        close()
        TestApp.until { started(app) != null }
        assertEquals(MainVpnActivity::class.java.name, started(app))
        // The interstitial's close opens the main screen and finishes the splash.
        TestApp.until { adSplash.isFinishing }
    }

    @Test
    fun aCachedOpenAdShowsAndTheSplashScreenLeaves() {
        val adSplash = backAfterForgroundTime(ad("admob", "open", 1, ADMOB)).second
        TestApp.until { adSplash.isFinishing }
        // The open ad is still showing as a dialog after the splash screen has finished.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aCachedNativeAdIsDrawnIntoTheSplashScreensOwnLayout() {
        val adSplash = backAfterForgroundTime(ad("facebook", "native", 1, FB)).second
        val layout = adSplash.findViewById<ViewGroup>(R.id.nativeAdContainer)
        TestApp.until { layout.visibility == View.VISIBLE }
        assertEquals(1, layout.childCount)
        // A native ad hides adSplashRl but keeps the skip view visible.
        assertEquals(View.GONE, adSplash.visibility(R.id.adSplashRl))
        assertEquals(View.VISIBLE, adSplash.visibility(R.id.adSkip))
    }

    @Test
    fun soonerItClosesAtOnceAndWithoutACacheItLoadsOne() {
        val app = launchAds(ad("admob", "native", 1, ADMOB))
        val host = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Started with the current time while forgroundTime is unchanged, the screen finishes
        // within two seconds and shows no ad.
        AdSplashActivity.start(host, Date().time)
        val soon = TestApp.next()
        TestApp.until(2000) { soon.isFinishing }
        assertNull(ShadowDialog.getLatestDialog())

        // With forgroundTime at 0 and nothing cached, the screen loads the admob native into
        // adTemplate itself.
        ValuePreferencesHelper.instance.forgroundTime = 0
        AdSplashActivity.start(host, Date().time)
        val later = TestApp.next()
        val close = later.findViewById<View>(R.id.adClose)
        TestApp.until { later.visibility(R.id.adTemplate) == View.VISIBLE }
        assertEquals(View.GONE, later.visibility(R.id.adSplashRl))
        // The close icon ignores taps until it becomes visible. After that, a tap finishes the
        // screen without opening the main screen.
        close.performClick()
        assertFalse(later.isFinishing)
        TestApp.until { close.visibility == View.VISIBLE }
        close.performClick()
        assertTrue(later.isFinishing)
        assertNull(started(app))
    }
}
