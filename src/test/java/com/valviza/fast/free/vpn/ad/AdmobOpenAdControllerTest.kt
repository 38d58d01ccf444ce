/*
 * Checks that AdmobOpenAdController shows its loaded open ad as a dialog on the activity in front,
 * shows nothing new while that dialog is up, and after a close and reload shows a new dialog on a
 * newer activity once the older one is destroyed.
 */
package com.valviza.fast.free.vpn.ad

import android.content.ContextWrapper
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.AboutUsActivity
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
        val a = Robolectric.buildActivity(AboutUsActivity::class.java).setup()
        // Lets the load started by init finish before the first show.
        TestApp.idle(200)
        c.showAdIfAvailable()
        val first = ShadowDialog.getLatestDialog()
        // The dialog's context wraps the activity, so its base context tells which activity it is
        // shown on.
        assertTrue(first.isShowing && (first.context as ContextWrapper).baseContext === a.get())
        c.showAdIfAvailable()
        // A second call while the ad is up makes no new dialog.
        assertSame(first, ShadowDialog.getLatestDialog())
        close(first)
        TestApp.idle(200)
        val b = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // With a destroyed, b is the activity the next ad must use.
        a.pause().stop().destroy()
        c.showAdIfAvailable()
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second !== first && second.isShowing && (second.context as ContextWrapper).baseContext === b)
    }
}
