/*
 * Checks the rate button on the connection result screen. It opens the market link when some
 * activity can handle it and falls back to the web store link when only that one resolves. It
 * starts nothing when neither resolves, and the back button finishes the screen.
 */
package com.valviza.fast.free.vpn.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.ConnectSuccessActivity
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    private val market = "market://details?id=com.valviza.fast.free.vpn"
    private val web = "https://play.google.com/store/apps/details?id=com.valviza.fast.free.vpn"

    /**
     * Registers an activity for ACTION_VIEW on the given address, so the shadow package manager
     * reports that the intent resolves; an unregistered address resolves to nothing.
     */
    private fun handle(uri: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        .addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "store.A" } })

    /**
     * Starts the result screen in its connected state from a real main activity and returns it.
     */
    private fun open(): Activity {
        val main = Robolectric.buildActivity(MainVpnActivity::class.java).setup().get()
        ConnectSuccessActivity.start(main, ConnectSuccessActivity.CONNECT_STATE)
        return TestApp.next()
    }

    @Test
    fun rateOpensTheMarketLinkAndBackClosesTheScreen() {
        val app = TestApp.start()
        handle(market)
        handle(web)
        val screen = open()
        screen.findViewById<View>(R.id.connectRating).performClick()
        // With both links resolvable, the market link is chosen first.
        assertEquals(market, shadowOf(app).nextStartedActivity.dataString)
        screen.findViewById<View>(R.id.back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rateFallsBackToTheWebLinkAndDoesNothingWithoutEither() {
        val app = TestApp.start()
        val screen = open()
        val rating = screen.findViewById<View>(R.id.connectRating)
        rating.performClick()
        // Nothing is registered yet, so the tap must start no activity.
        assertNull(shadowOf(app).nextStartedActivity)
        handle(web)
        rating.performClick()
        assertEquals(web, shadowOf(app).nextStartedActivity.dataString)
    }
}
