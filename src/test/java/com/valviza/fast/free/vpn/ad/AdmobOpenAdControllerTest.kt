package com.valviza.fast.free.vpn.ad

import android.content.ContextWrapper
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.AboutUsActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdmobOpenAdControllerTest {

    @Test
    fun showAdIfAvailableShowsALoadedAdOnceOnTheCurrentActivity() {
        TestApp.start()
        val c = AdmobOpenAdController()
        c.init()
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        c.showAdIfAvailable()
        TestApp.idle(200)
        assertNull(ShadowDialog.getLatestDialog())
        c.showAdIfAvailable()
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first.isShowing && (first.context as ContextWrapper).baseContext === a)
        c.showAdIfAvailable()
        assertSame(first, ShadowDialog.getLatestDialog())
        close(first)
        TestApp.idle(200)
        c.showAdIfAvailable()
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
