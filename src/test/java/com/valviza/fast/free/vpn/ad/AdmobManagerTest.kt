/*
 * Checks how AdmobManager.judgeAdType loads ads for each placement and what it sends on the local
 * broadcast manager. A receiver records every action in order, and load builds admob entries,
 * calls judgeAdType, idles 200 ms and compares all actions received since the last clear. Load
 * types and availability flags are checked between steps.
 */
package com.valviza.fast.free.vpn.ad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ad.AdmobManager.*
import com.valviza.fast.free.vpn.entity.AdEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdmobManagerTest {

    @Test
    fun judgeAdTypeLoadsTheHeadAndBroadcastsPerPlacement() {
        val app = TestApp.start()
        val got = mutableListOf<String>()
        val filter = IntentFilter()
        listOf(ACTION_SPLASH_UAD_SUCCESS, ACTION_CONNECT_UAD_SUCCESS, ACTION_UAD_SUCCESS, ACTION_IAD_SUCCESS,
            ACTION_IAD_CLOSE, ACTION_OAD_SUCCESS, ACTION_CONNECTION_IAD_SUCCESS, ACTION_CONNECTION_IAD_CLOSE,
            ACTION_CONNECTION_OAD_SUCCESS).forEach(filter::addAction)
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { got += i.action!! }
        }, filter)
        val m = AdmobManager()
        fun load(adType: String, vararg heads: Pair<String, String>, expect: List<String>) {
            // Each head gives an entry's type and id in list order; source, priority, enabled flag
            // and expiry are the same for all.
            val list = ArrayList(heads.map { AdEntity("admob", it.first, 1, true, 0, it.second) })
            m.judgeAdType(list, adType)
            TestApp.idle(200)
            assertEquals(expect, got)
            got.clear()
        }

        // The failing first entry gives way to the next, so one interstitial success is broadcast.
        load(TYPE_SPLASH, TYPE_INTERSTITIAL to BAD, TYPE_INTERSTITIAL to ADMOB, expect = listOf(ACTION_IAD_SUCCESS))
        assertEquals(TYPE_INTERSTITIAL, m.loadType)
        assertTrue(m.isInterstitialAdIsAvailable)
        m.interstitialAd.show()
        close(ShadowDialog.getLatestDialog())
        // The expected close comes from the splash ad closed above; loading the connection
        // interstitial itself broadcasts nothing.
        load(TYPE_CONNECTION, TYPE_INTERSTITIAL to ADMOB, expect = listOf(ACTION_IAD_CLOSE))
        assertEquals(TYPE_INTERSTITIAL, m.connectionLoadType)
        m.connectionIAd.show()
        close(ShadowDialog.getLatestDialog())
        assertEquals(listOf(ACTION_CONNECTION_IAD_CLOSE), got)
        // Closing clears the connection load type, and neither interstitial is available after
        // both were closed.
        assertEquals("", m.connectionLoadType)
        assertFalse(m.isInterstitialAdIsAvailable || m.isConnectionIAdIsAvailable)
        got.clear()

        load(TYPE_SPLASH, TYPE_OPEN_AD to ADMOB, expect = listOf(ACTION_OAD_SUCCESS))
        // A connection open ad loads without a broadcast while the splash open ad stays available.
        load(TYPE_CONNECTION, TYPE_OPEN_AD to ADMOB, expect = listOf())
        assertTrue(m.isOpenAdIsAvailable && m.isConnectionOAdIsAvailable && m.loadType == TYPE_OPEN_AD)
        load(TYPE_SPLASH, TYPE_NATIVE to ADMOB, expect = listOf(ACTION_SPLASH_UAD_SUCCESS))
        assertEquals(TYPE_NATIVE, m.loadType)
        // This main load is not awaited, so the one below starts while it may be pending; one
        // ACTION_UAD_SUCCESS is expected for both.
        m.judgeAdType(arrayListOf(AdEntity("admob", TYPE_NATIVE, 1, true, 0, ADMOB)), TYPE_MAIN)
        load(TYPE_MAIN, TYPE_NATIVE to ADMOB, expect = listOf(ACTION_UAD_SUCCESS))
        assertTrue(m.isNativeAdIsAvailable)
        load(TYPE_CONNECT, TYPE_NATIVE to ADMOB, expect = listOf(ACTION_CONNECT_UAD_SUCCESS))

        // No broadcast is expected for an interstitial in the main placement, for a splash list
        // headed by open-banner even with a native after it, or for a failing open ad.
        load(TYPE_MAIN, TYPE_INTERSTITIAL to ADMOB, expect = listOf())
        load(TYPE_SPLASH, TYPE_OPEN_BANNER to ADMOB, TYPE_NATIVE to ADMOB, expect = listOf())
        load(TYPE_SPLASH, TYPE_OPEN_AD to BAD, expect = listOf())
        // Native ads loaded earlier stay set through those loads.
        assertTrue(m.splashNativeAd != null && m.nativeAd != null && m.connectNativeAd != null)
    }
}
