/*
 * Drives the about screen: the version label, the terms and privacy rows that each open a
 * WebViewActivity with their address, and bursts of six taps on the label that switch debug mode
 * on and off. The main looper is paused, so the gaps between taps are exact virtual time.
 */
package com.valviza.fast.free.vpn.ui

import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.AboutUsActivity
import com.valviza.fast.free.vpn.ui.activity.WebViewActivity
import com.valviza.fast.free.vpn.utils.MyLogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    /**
     * Runs any work the screen posts within ten seconds of virtual time, then returns the version
     * label, whose root view holds the other rows.
     */
    private fun open(): TextView {
        TestApp.start()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return about.findViewById(R.id.aboutUsAppVersion)
    }

    /**
     * The clock moves only between taps, so six taps span five gaps: 5 × 500 = 2500 ms in the
     * first test and 2505 ms in the slow case.
     */
    private fun tapSix(view: View, gapMs: Long) = repeat(6) {
        if (it > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gapMs))
        view.performClick()
    }

    @Test
    fun showsVersionOpensTermsAndPrivacyAndSixTapsTurnOnDebugLogging() {
        val version = open()
        assertEquals("V1.0.6", version.text.toString())
        val root = version.rootView
        root.findViewById<View>(R.id.aboutUsTerms).performClick()
        assertEquals("https://sites.google.com/view/example-site/home/termsofservice",
            (TestApp.next() as WebViewActivity).url)
        root.findViewById<View>(R.id.aboutUsPolicy).performClick()
        assertEquals("https://sites.google.com/view/example-site/home/privacypolicy",
            (TestApp.next() as WebViewActivity).url)

        tapSix(version, 500)
        assertEquals("开启了debug模式", ShadowToast.getTextOfLatestToast())
        // With debug on, logi must reach the log at INFO level under the MyLogUtils tag.
        MyLogUtils.getInstance().logi("hello")
        assertTrue(ShadowLog.getLogsForTag("MyLogUtils").any { it.type == Log.INFO && it.msg == "hello" })
    }

    @Test
    fun slowTapsDoNotToggleAndASecondSixTapTurnsDebugOff() {
        val version = open()
        // A 501 ms gap is one past the gap the first test uses, so no toggle happens.
        tapSix(version, 501)
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(MyLogUtils.getInstance().isDebug)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        tapSix(version, 0)
        assertTrue(MyLogUtils.getInstance().isDebug)
        tapSix(version, 0)
        assertEquals("关闭了debug模式", ShadowToast.getTextOfLatestToast())
        assertFalse(MyLogUtils.getInstance().isDebug)
    }
}
