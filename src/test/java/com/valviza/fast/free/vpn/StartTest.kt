/*
 * Wipes static state and preferences without creating the app, runs AppStart, and expects the
 * first printed screen to be the splash with a dialog over it.
 */
package com.valviza.fast.free.vpn

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartShowsTheSplashWithTheConsentDialog() {
        TestApp.reset()
        val first = AppStart.run().first()
        assertTrue(first, first.startsWith("== SplashActivity ==") && first.contains("-- dialog --"))
    }
}
