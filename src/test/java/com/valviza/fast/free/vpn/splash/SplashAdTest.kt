/*
 * Tests SplashActivity on a later launch, where launch_ad comes from remote config and the
 * first-launch flag is off. The shared helpers launchAds, started and visibility are also used by
 * the other splash tests. The cases cover a failing source giving way to another, a native ad
 * whose close icon works only after a five-second countdown, and other native sources. They also
 * cover a splash started in the background, every source failing until splashAdTimeOut, and an
 * open ad leading straight to the main screen.
 */
package com.valviza.fast.free.vpn.splash

import android.app.Activity
import android.view.View
import com.quatevik.horsent.platform.data.AppPreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ad.ADMOB
import com.valviza.fast.free.vpn.ad.BAD
import com.valviza.fast.free.vpn.ad.FB
import com.valviza.fast.free.vpn.ad.ad
import com.valviza.fast.free.vpn.ad.ads
import com.valviza.fast.free.vpn.ad.close
import com.valviza.fast.free.vpn.ad.remote
import com.valviza.fast.free.vpn.ad.AdManager
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import com.valviza.fast.free.vpn.ui.activity.SplashActivity
import de.blinkt.openvpn.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A later launch: the launch_ad list comes from remote config, the first-launch dialog is done. */
internal fun launchAds(vararg ads: String): App {
    // The splash ad list in AdManager is filled before the first-launch flag is cleared.
    val app = TestApp.start(remote(ads("launch_ad" to ads.toList())))
    TestApp.until { AdManager.getInstance().splashAd.isNotEmpty() }
    AppPreferencesHelper.instance.isFirst = false
    return app
}

/**
 * Peeks without consuming, so repeated calls see the same started activity; returns null when none
 * has started.
 */
internal fun started(app: App) = shadowOf(app).peekNextStartedActivity()?.component?.className

internal fun Activity.visibility(id: Int) = findViewById<View>(id).visibility

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun aFailedSourceGivesWayByPriorityAndTheInterstitialsCloseOpensTheMainScreen() {
        // The entry made with BAD does not show. The facebook interstitial shows instead, and the
        // admob native is not drawn while it is on screen.
        val app = launchAds(ad("admob", "native", 1, ADMOB), ad("admob", "interstitial", 3, BAD),
            ad("facebook", "interstitial", 2, FB))
        ValuePreferencesHelper.instance.splashAdTimeOut = 1500
        val splash = splash()
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The showing ad holds the screen past the 1.5 s timeout; only its close opens the main
        // screen.
        TestApp.idle(2000)
        assertNull(started(app))
        assertEquals(View.GONE, splash.visibility(R.id.template))
        close()
        TestApp.until { started(app) != null }
        assertEquals(MainVpnActivity::class.java.name, started(app))
        TestApp.until { splash.isFinishing }
    }

    @Test
    fun aNativeAdShowsWithAFiveSecondCountdownBeforeTheCloseIconWorks() {
        val app = launchAds(ad("admob", "native", 1, ADMOB))
        ValuePreferencesHelper.instance.splashAdTimeOut = 2000
        val splash = splash()
        val close = splash.findViewById<View>(R.id.adClose)
        TestApp.until { splash.visibility(R.id.template) == View.VISIBLE }
        assertEquals(View.GONE, splash.visibility(R.id.nativeAdContainer))
        assertEquals(View.VISIBLE, splash.visibility(R.id.adSkip))
        // At 4 s the five-second countdown is still running, so the close icon ignores this tap.
        TestApp.idle(4000)
        close.performClick()
        assertNull(started(app))
        TestApp.until { close.visibility == View.VISIBLE }
        // When the close icon becomes visible the skip view goes away, and the next tap opens the
        // main screen.
        assertEquals(View.GONE, splash.visibility(R.id.adSkip))
        assertNull(started(app))
        close.performClick()
        assertEquals(MainVpnActivity::class.java.name, started(app))
    }

    @Test
    fun otherNativeSourcesFillTheNativeAdLayoutAndInTheBackgroundNoneShowsTillTheTimeout() {
        val app = launchAds(ad("facebook", "native", 1, FB))
        ValuePreferencesHelper.instance.splashAdTimeOut = 3000
        val shown = splash()
        TestApp.until { shown.visibility(R.id.nativeAdContainer) == View.VISIBLE }
        assertEquals(View.GONE, shown.visibility(R.id.template))

        // With appGroundState false, this second splash goes to the main screen at the 3 s timeout
        // without drawing its native ad. The first splash stays open.
        ValuePreferencesHelper.instance.appGroundState = false
        val hidden = splash()
        TestApp.until { started(app) != null }
        assertEquals(MainVpnActivity::class.java.name, started(app))
        assertTrue(hidden.isFinishing)
        assertFalse(shown.isFinishing)
        assertEquals(View.GONE, hidden.visibility(R.id.nativeAdContainer))
    }

    @Test
    fun whenEverySourceFailsTheMainScreenOpensAfterSplashAdTimeOut() {
        val app = launchAds(ad("admob", "interstitial", 2, BAD), ad("facebook", "native", 1, BAD))
        ValuePreferencesHelper.instance.splashAdTimeOut = 3000
        val splash = splash()
        // Both entries are made with BAD, so nothing shows and nothing opens before the 3 s
        // timeout.
        TestApp.idle(2500)
        assertNull(started(app))
        TestApp.until { started(app) != null }
        assertEquals(MainVpnActivity::class.java.name, started(app))
        assertTrue(splash.isFinishing)

        shadowOf(app).clearNextStartedActivities()
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestApp.idle(1500)
        // A splash destroyed before its timeout never starts the main screen afterwards.
        left.pause().stop().destroy()
        TestApp.idle(3500)
        assertNull(started(app))
    }

    @Test
    fun anOpenAdGoesStraightToTheMainScreen() {
        val app = launchAds(ad("admob", "open", 1, ADMOB))
        val splash = splash()
        // The open ad leads to the main screen within 2.5 s, and its dialog stays showing.
        TestApp.until(2500) { started(app) != null }
        assertEquals(MainVpnActivity::class.java.name, started(app))
        assertTrue(splash.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
