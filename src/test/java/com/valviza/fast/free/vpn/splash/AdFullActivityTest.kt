/*
 * Checks that AdFullActivity, started with SPLASH_TO_HERE, ignores taps while its three-second
 * countdown runs. Once the countdown view is gone, a tap opens MainVpnActivity.
 */
package com.valviza.fast.free.vpn.splash

import android.view.View
import android.widget.TextView
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.AboutUsActivity
import com.valviza.fast.free.vpn.ui.activity.AdFullActivity
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdFullActivityTest {

    @Test
    fun aTapAfterTheThreeSecondCountdownOpensTheMainScreen() {
        val app = TestApp.start()
        AdFullActivity.start(Robolectric.buildActivity(AboutUsActivity::class.java).setup().get(),
            AdFullActivity.SPLASH_TO_HERE)
        val full = TestApp.next()
        val remain = full.findViewById<TextView>(R.id.adFullRemain)
        val page = full.findViewById<View>(R.id.adFullLl)
        TestApp.idle(1500)
        // At 1.5 s the text reads " after 1s".
        assertEquals(" after 1s", remain.text.toString())
        TestApp.idle(1000)
        // At 2.5 s the countdown is still running, so this tap starts nothing.
        page.performClick()
        assertNull(started(app))
        TestApp.until(1000) { remain.visibility == View.GONE }
        page.performClick()
        assertEquals(MainVpnActivity::class.java.name, started(app))
    }
}
