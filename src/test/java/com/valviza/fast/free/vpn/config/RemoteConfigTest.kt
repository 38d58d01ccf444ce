/*
 * Serves remote config from temporary files and checks what AdManager.getFireBaseMsg stores in
 * ValuePreferencesHelper and the ad order it leaves. One test expects every key applied on the
 * first fetch and a later fetch ignored while App.isUpdateFirebase stays true. The other expects a
 * failed fetch to leave the flag false, empty values to keep what was stored, and a timeout that
 * is not a number to keep the stored one.
 */
package com.valviza.fast.free.vpn.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ad.AdManager
import de.blinkt.openvpn.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    /**
     * One interstitial source entry; only source name and priority are filled in.
     */
    private val src = """{"source_name":"%s","ad_type":"interstitial","priority":%d,"is_enable":true,"expire_time":0,"ad_id":"1"}"""
    /**
     * "low" has priority 1 and "high" 5, so a list sorted from highest priority down reads high,
     * low.
     */
    private val ads = """{"launch_ad":{"ad_sources":[${src.format("low", 1)},${src.format("high", 5)}]}}"""

    /**
     * Points the URL property at a new temporary file without resetting the app, so the next fetch
     * reads it.
     */
    private fun serve(json: String) = System.setProperty(FirebaseRemoteConfig.URL_PROPERTY,
        File.createTempFile("remote", ".json").apply { deleteOnExit(); writeText(json) }.toURI().toString())

    private fun splashSources() = AdManager.getInstance().splashAd.map { it.source_name }

    @Test
    fun aFetchedConfigAppliesEveryKeyOncePerProcess() {
        // Both launch_waite_second 9 and launch_ad_waite_time 4 are given; the splash timeout is
        // expected from the latter.
        TestApp.start("""{"ad_config_new_android_1":$ads,"launch_waite_second":"9","server_list":"[1]",
            "green_vpn_config":{"IPSecIKEv2RemoteIdentiffer":"","OpenVPNCertification":"client||||||#connection#||||||dev tun"},
            "ad_control_android_1":{"launch_ad_waite_time":4,"enter_forground_duration":60,
            "connecting_success_ad_waite":6,"connecting_failed_ad_waite":7,"disconnect_ad_waite":8}}""")
        // The flag turns true once the fetched values are applied.
        TestApp.until { App.isUpdateFirebase }
        val v = ValuePreferencesHelper.instance
        assertEquals(ads, v.adList)
        assertEquals(listOf("high", "low"), splashSources())
        assertEquals("[1]", v.serverList)
        // Fetching a server list sets the refresh flag.
        assertTrue(v.serverListRefresh)
        // Each "||||||" becomes a line break and the #connection# marker becomes a connection
        // block.
        assertEquals("client\n<connection>\nremote 203.0.113.10 443 tcp\nconnect-timeout  5\nconnect-retry 0\n" +
            "</connection>\ndev tun", v.fileDetails)
        // Seconds become milliseconds: 4 gives 4000, 60 gives 60000, and 6, 7 and 8 give 6000,
        // 7000 and 8000.
        assertEquals(listOf(4000, 60000, 6000, 7000, 8000), listOf(v.splashAdTimeOut, v.forgroundTime,
            v.connectingSuccessAdTimeOut, v.connectingFailedAdTimeOut, v.disconnectAdTimeOut))

        // isUpdateFirebase is still true from the first fetch, so this one changes neither the
        // server list nor the timeout.
        serve("""{"server_list":"[2]","ad_control_android_1":{"launch_ad_waite_time":1}}""")
        AdManager.getInstance().getFireBaseMsg()
        TestApp.idle(1000)
        assertEquals("[1]", v.serverList)
        assertEquals(4000, v.splashAdTimeOut)
        assertEquals(listOf("high", "low"), splashSources())
    }

    @Test
    fun aFailedFetchOrEmptyValuesKeepTheCachedOnes() {
        TestApp.start()
        val v = ValuePreferencesHelper.instance
        v.adList = ads
        v.serverList = "[1]"
        v.fileDetails = "F"
        v.forgroundTime = 99
        // An array instead of an object counts as a failed fetch; the flag stays false and the ad
        // order comes from the cached list.
        serve("[]")
        AdManager.getInstance().getFireBaseMsg()
        TestApp.idle(1000)
        assertFalse(App.isUpdateFirebase)
        assertEquals(listOf("high", "low"), splashSources())

        // Empty strings for the ad config, the vpn config and ad control leave those stored values
        // unchanged.
        serve("""{"ad_config_new_android_1":"","launch_waite_second":"7","server_list":"[1]",
            "green_vpn_config":"","ad_control_android_1":""}""")
        AdManager.getInstance().getFireBaseMsg()
        TestApp.until { App.isUpdateFirebase }
        assertEquals(ads, v.adList)
        assertEquals(listOf("high", "low"), splashSources())
        // With ad_control empty, launch_waite_second "7" sets the splash timeout: 7 seconds, 7000
        // ms.
        assertEquals(7000, v.splashAdTimeOut)
        assertEquals("[1]", v.serverList)
        // The server list fetched here equals the stored "[1]", and the refresh flag stays false.
        assertFalse(v.serverListRefresh)
        assertEquals("F", v.fileDetails)
        assertEquals(99, v.forgroundTime)

        // Cleared by hand so the next fetch is applied.
        App.isUpdateFirebase = false
        serve("""{"launch_waite_second":"7s","server_list":"[3]"}""")
        AdManager.getInstance().getFireBaseMsg()
        TestApp.until { v.serverList == "[3]" }
        // "7s" is not a number, so the timeout keeps 7000 while the server list still updates to
        // "[3]".
        assertEquals(7000, v.splashAdTimeOut)
    }
}
