/*
 * Walks the app from launch through each screen it opens and returns the text captured per screen,
 * in the order reached. Screen changes are found by polling the intents the app has started, and a
 * screen's text is taken only once it has settled or is about to be replaced.
 */
package com.valviza.fast.free.vpn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.valviza.fast.free.vpn.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app's start under Robolectric, its Android host: App comes from the manifest, SplashActivity
 * starts, the main looper runs in step with the clock, each activity a screen starts is started in
 * turn, and the visible text of each screen reached is printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    /**
     * Asserts nothing: it passes unless the run throws, and its use is the printed screen text.
     */
    @Test
    fun start() {
        run()
    }

    companion object {
        /**
         * A screen is printed once no new activity has started for this long.
         */
        private const val SETTLE_MS = 3000L
        /**
         * The loop ends when the current screen is printed and nothing has started for SETTLE_MS +
         * QUIET_MS, 9000 ms in all.
         */
        private const val QUIET_MS = 6000L
        /**
         * Upper bound on the loop, so a chain of screens that never settles still ends.
         */
        private const val LIMIT_MS = 60000L

        fun run(): List<String> {
            // Registers the lifecycle-process provider under its manifest authority, so
            // ProcessLifecycleOwner is set up before the first activity.
            Robolectric.setupContentProvider(
                ProcessLifecycleOwnerInitializer::class.java,
                "com.valviza.fast.free.vpn.lifecycle-process"
            )
            val app = shadowOf(RuntimeEnvironment.getApplication())
            val screens = ArrayList<String>()
            // setup() runs create, start, postCreate, resume and visible, so the splash is on
            // screen before polling begins.
            var current: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            var since = 0L
            var printed = false
            var elapsed = 0L
            while (elapsed < LIMIT_MS && !(printed && since >= SETTLE_MS + QUIET_MS)) {
                // The real sleep lets background threads progress while idleFor moves the paused
                // main looper's clock by the same 100 ms and runs what falls due.
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                elapsed += 100
                since += 100
                // Returns and removes the oldest started intent, so each start is handled once.
                val next: Intent? = app.nextStartedActivity
                if (next == null) {
                    // Example: with no new start for 3000 ms the current screen is printed, and
                    // printed stays true so it is not printed again.
                    if (!printed && since >= SETTLE_MS) {
                        screens.add(print(current))
                        printed = true
                    }
                    continue
                }
                // A screen that hands off before settling is still printed before it is replaced,
                // so every screen reached appears in order.
                if (!printed) screens.add(print(current))
                // The intent must name a component; rebuilding from that intent passes its extras
                // to the new activity.
                val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                current = Robolectric.buildActivity(type, next).setup().get()
                // Resets both the settle and the quiet window for the new screen.
                since = 0
                printed = false
            }
            return screens
        }

        private fun print(activity: Activity): String {
            val text = StringBuilder("== ${activity.javaClass.simpleName} ==\n")
            visibleText(activity.window.decorView, text)
            // ShadowDialog keeps every dialog shown so far, so only those still showing are added
            // after the activity's views.
            for (dialog in ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing) {
                    text.append("-- dialog --\n")
                    visibleText(dialog.window!!.decorView, text)
                }
            }
            println(text)
            return text.toString()
        }

        private fun visibleText(view: View, text: StringBuilder) {
            // isShown is false when the view or any ancestor is hidden, so a hidden subtree is
            // skipped whole.
            if (!view.isShown) return
            // Subclasses of TextView, buttons among them, count too; blank text is skipped.
            if (view is TextView && view.text.isNotBlank()) text.append(view.text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) visibleText(view.getChildAt(i), text)
        }
    }
}
