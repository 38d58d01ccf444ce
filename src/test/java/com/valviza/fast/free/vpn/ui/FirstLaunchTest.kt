/*
 * Walks through the first-launch dialog that SplashActivity shows. Both policy links open a
 * WebViewActivity, and Agree is refused until the box is ticked. An accepted agreement closes the
 * dialog and clears the first-launch flag, and the main screen starts only after a delay.
 */
package com.valviza.fast.free.vpn.ui

import android.widget.TextView
import com.quatevik.horsent.platform.data.AppPreferencesHelper
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import com.valviza.fast.free.vpn.ui.activity.SplashActivity
import com.valviza.fast.free.vpn.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {

    @Test
    fun agreeingWithTheBoxTickedOpensTheMainScreenAfterTwoSeconds() {
        val app = TestApp.start()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The dialog appears after setup returns, so the test polls for it before looking up its
        // views.
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()

        dialog.findViewById<TextView>(R.id.firstTerms).performClick()
        assertEquals("https://sites.google.com/view/example-site/home/termsofservice",
            (TestApp.next() as WebViewActivity).url)
        dialog.findViewById<TextView>(R.id.firstPrivacy).performClick()
        assertEquals("https://sites.google.com/view/example-site/home/privacypolicy",
            (TestApp.next() as WebViewActivity).url)

        // After one tap on the box, Agree is refused: a toast appears, the dialog stays open and
        // the first-launch flag is still set. The second tap lets Agree through, so the box acts
        // as a toggle that starts ticked.
        dialog.findViewById<android.view.View>(R.id.firstChoose).performClick()
        dialog.findViewById<TextView>(R.id.firstAgree).performClick()
        assertEquals(app.getString(R.string.first_dialog_no_choose), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertTrue(AppPreferencesHelper.instance.isFirst)

        dialog.findViewById<android.view.View>(R.id.firstChoose).performClick()
        dialog.findViewById<TextView>(R.id.firstAgree).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(AppPreferencesHelper.instance.isFirst)
        // Nothing may start within 1.5 s of agreeing. The test then waits for the start and checks
        // that it is the main screen.
        TestApp.idle(1500)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        TestApp.until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainVpnActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
