/*
 * Starts the app with one native source per result placement, admob for connected and facebook for
 * disconnected, then opens ConnectSuccessActivity for states 1 and 2 and expects the ad view of
 * that state's source to show the ad while the other view stays gone.
 */
package com.valviza.fast.free.vpn.ad

import android.content.Intent
import android.view.View
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.ConnectSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectResultAdControllerTest {

    @Test
    fun resultScreenShowsTheNativeAdOfItsState() {
        val app = TestApp.start(remote(ads(
            "connected_result_ad" to listOf(ad("admob", "native", 1, ADMOB)),
            "disconnected_result_ad" to listOf(ad("facebook", "native", 1, FB)))))
        // Waits until the fetched config reaches AdManager, before the screen asks for ads.
        TestApp.until { AdManager.getInstance().connectedResultAd.isNotEmpty() }
        for (state in 1..2) {
            val a = Robolectric.buildActivity(ConnectSuccessActivity::class.java,
                Intent(app, ConnectSuccessActivity::class.java).putExtra("state", state)).setup().get()
            // State 1 expects the admob template shown and the facebook container hidden; state 2
            // reverses the pair.
            val (shown, hidden) = listOf(a.findViewById<View>(R.id.template), a.findViewById(R.id.connectSuccessNativeAd))
                .let { if (state == 1) it else it.reversed() }
            TestApp.until { shown.visibility == View.VISIBLE }
            assertTrue(texts(shown).startsWith("Test ad"))
            assertEquals(View.GONE, hidden.visibility)
        }
    }
}
