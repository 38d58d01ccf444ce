package com.valviza.fast.free.vpn.main

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ad.ADMOB
import com.valviza.fast.free.vpn.ad.BAD
import com.valviza.fast.free.vpn.ad.FB
import com.valviza.fast.free.vpn.ad.ad
import com.valviza.fast.free.vpn.ad.ads
import com.valviza.fast.free.vpn.ad.close
import com.valviza.fast.free.vpn.ad.remote
import com.valviza.fast.free.vpn.ad.AdManager
import com.valviza.fast.free.vpn.entity.EventBusServerEntity
import com.valviza.fast.free.vpn.ui.activity.ConnectSuccessActivity
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import com.valviza.fast.free.vpn.ui.activity.ServerChooseActivity
import com.valviza.fast.free.vpn.ui.view.WaveProgress
import de.blinkt.openvpn.core.VpnStatus
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * This is a getter, so each access asks RuntimeEnvironment for the application of the test
     * that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each entry is an OpenVPN state name and its message, joined by one space, as the listener in
     * main builds them.
     */
    private val states = mutableListOf<String>()

    private fun main(config: String = "client\nremote 203.0.113.10 1194 udp\n"): MainVpnActivity {
        ConnecPreferencesHelper.instance.apply {
            ip = "127.0.0.5"; country = "DE"; countryName = "Germany"; city = "Frankfurt"; password = "de1"; signal = "25"
        }
        ValuePreferencesHelper.instance.fileDetails = config
        VpnStatus.addStateListener { s, m -> states += "$s $m" }
        ShadowVpnService.setPrepareResult(null) // the user allowed the VPN before
        return Robolectric.buildActivity(MainVpnActivity::class.java).setup().get()
    }

    /**
     * Each placement name gets exactly one admob entry of the paired type. For example,
     * admob("home_bottom_native_ad" to "native") yields one placement holding one native entry.
     */
    private fun admob(vararg placements: Pair<String, String>) =
        remote(ads(*placements.map { (p, type) -> p to listOf(ad("admob", type, 1, ADMOB)) }.toTypedArray()))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The wave progress view serves as both the connect and the disconnect button, so a single tap
     * does whichever applies.
     */
    private fun tap(a: Activity) = a.findViewById<View>(R.id.mainContentProgress).performClick()

    /**
     * Consumes the next started activity and asserts that it is ConnectSuccessActivity. Returns
     * its "state" extra, or 0 when the extra is missing. Returns null when nothing was started,
     * which tests use to prove that a result has not opened yet or opened only once.
     */
    private fun result(): Int? = shadowOf(app).nextStartedActivity?.let {
        assertEquals(ConnectSuccessActivity::class.java.name, it.component!!.className)
        it.getIntExtra("state", 0)
    }

    /**
     * The tests treat a showing latest dialog as the interstitial being on screen.
     */
    private fun adShown() = ShadowDialog.getLatestDialog()?.isShowing == true

    @Test
    fun mainScreenShowsTheChosenServerAndTheNativeAdThatLoads() {
        TestApp.start(admob("home_bottom_native_ad" to "native"))
        // The home native ad is already cached in AdManager before the main screen exists.
        TestApp.until { AdManager.getInstance().mainAd.isNotEmpty() }
        val a = main()
        assertEquals("Germany Frankfurt", a.text(R.id.mainServerTv))
        // The stored country code DE selects the R.mipmap.de flag.
        assertEquals(R.mipmap.de, shadowOf(a.findViewById<ImageView>(R.id.mainServerImg).drawable).createdFromResId)
        TestApp.until { a.findViewById<View>(R.id.template).visibility == View.VISIBLE }
        // An admob native ad fills the template view while nativeAdContainer stays hidden; the
        // facebook native case below shows nativeAdContainer instead.
        assertEquals(View.GONE, a.findViewById<View>(R.id.nativeAdContainer).visibility)
    }

    @Test
    fun connectBringsTheVpnUpAndOpensTheResultInStateOne() {
        TestApp.start()
        val a = main()
        tap(a)
        assertEquals(app.getString(R.string.main_connecting), a.text(R.id.mainConnectStateTv))
        // The server row is disabled as soon as the connect starts, so the server cannot be
        // changed mid-connect.
        assertFalse(a.findViewById<View>(R.id.mainServerRl).isEnabled)
        TestApp.idle(3000)
        // the remote host is replaced by the chosen server's ip
        assertTrue(states.toString(), "CONNECTED Connected to 127.0.0.5" in states)
        // The VPN already reports CONNECTED, yet the screen still reads connecting; the text
        // changes to main_connect_after only later.
        assertEquals(app.getString(R.string.main_connecting), a.text(R.id.mainConnectStateTv))
        TestApp.until { a.text(R.id.mainConnectStateTv) == app.getString(R.string.main_connect_after) }
        assertTrue(a.findViewById<View>(R.id.mainServerRl).isEnabled)
        val wave = a.findViewById<WaveProgress>(R.id.mainContentProgress)
        // The wave must reach 100 and be marked success before the result screen is started.
        TestApp.until { wave.progress == 100f && wave.success }
        TestApp.until { shadowOf(app).peekNextStartedActivity() != null }
        // The result is built from the started intent, so its texts can be checked: connect_tip1,
        // the country name, and the stored signal 25 shown as 25ms.
        val r = Robolectric.buildActivity(ConnectSuccessActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.connect_tip1), r.text(R.id.connectState))
        assertEquals("Germany", r.text(R.id.connectInfoCountry))
        assertEquals("25ms", r.text(R.id.connectInfoSig))
    }

    @Test
    fun connectionInterstitialShowsFirstAndEachResultOpensOnceAfterItsClose() {
        TestApp.start(admob("connecting_success_ad" to "interstitial", "disconnect_ad" to "interstitial"))
        TestApp.until { AdManager.getInstance().disconnectAd.isNotEmpty() }
        val a = main()
        tap(a)
        TestApp.until { adShown() }
        // Even 7.5 seconds after the tap the screen still reads connecting and no result has
        // opened, because the result waits for the interstitial to close.
        TestApp.idle(7500)
        assertEquals(app.getString(R.string.main_connecting), a.text(R.id.mainConnectStateTv))
        assertNull(result())
        close()
        TestApp.until { shadowOf(app).peekNextStartedActivity() != null }
        // Closing the ad releases exactly one result, in state 1.
        assertEquals(1, result())

        tap(a)
        TestApp.until { adShown() }
        close()
        // For the disconnect the ad is closed first and the state-2 result follows; the next
        // result() being null shows it opened only once.
        TestApp.idle(7000)
        assertEquals(2, result())
        assertNull(result())
    }

    @Test
    fun eachResultShowsOneConnectionAdAndANativeOneIsSeen() {
        // The connection placement lists three interstitial entries with the third argument 3, 2
        // and 1, the first made with BAD. The disconnect placement holds a single facebook native
        // entry.
        TestApp.start(remote(ads(
            "connecting_success_ad" to listOf(ad("admob", "interstitial", 3, BAD), ad("facebook", "interstitial", 2, FB), ad("admob", "interstitial", 1, ADMOB)),
            "disconnect_ad" to listOf(ad("facebook", "native", 1, FB)))))
        TestApp.until { AdManager.getInstance().disconnectAd.isNotEmpty() }
        val a = main()
        tap(a)
        TestApp.until { adShown() }
        TestApp.idle(1000)
        // Only one dialog has been shown for the connect, although three sources are listed.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        close()
        TestApp.until { result() == 1 }
        tap(a)
        // On disconnect the facebook native fills nativeAdContainer and no further dialog appears,
        // so the total stays at one.
        TestApp.until { a.findViewById<View>(R.id.nativeAdContainer).visibility == View.VISIBLE }
        TestApp.until { result() == 2 }
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun connectWithoutAConfigShowsTheFailureDialogAndStopsTheVpn() {
        TestApp.start()
        val a = main("")
        tap(a)
        TestApp.until { ShadowDialog.getLatestDialog() != null }
        val d = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.main_connect_fail_title), d.findViewById<TextView>(R.id.alertTitle).text)
        assertEquals(app.getString(R.string.main_connect_fail), a.text(R.id.mainConnectStateTv))
        assertTrue(a.findViewById<View>(R.id.mainServerRl).isEnabled)
        // The failure also stops the VPN, which shows up as a NOPROCESS state.
        assertTrue(states.toString(), "NOPROCESS VPN stopped" in states)
        // The negative button dismisses the dialog and opens the server list with isNeedSpeed set
        // to true.
        d.findViewById<View>(R.id.alertNegativeBtn).performClick()
        assertFalse(d.isShowing)
        val list = shadowOf(app).nextStartedActivity
        assertEquals(ServerChooseActivity::class.java.name, list.component!!.className)
        assertTrue(list.getBooleanExtra("isNeedSpeed", false))
    }

    @Test
    fun disconnectOpensTheResultInStateTwoWithTheDuration() {
        TestApp.start()
        val a = main()
        tap(a)
        TestApp.until { result() == 1 }
        tap(a)
        TestApp.until { shadowOf(app).peekNextStartedActivity() != null }
        // No ads are configured, so the disconnect goes straight back to main_connect_before
        // without any dialog.
        assertEquals(app.getString(R.string.main_connect_before), a.text(R.id.mainConnectStateTv))
        assertNull(ShadowDialog.getLatestDialog())
        val r = Robolectric.buildActivity(ConnectSuccessActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.connect_tip3), r.text(R.id.connectState))
        // In state 2 the signal line shows the connection's duration instead, formatted as
        // hh:mm:ss and still under a minute here.
        assertTrue(r.text(R.id.connectInfoSig), r.text(R.id.connectInfoSig).matches(Regex("Duration: 00:00:\\d\\d")))

        // the disconnect is over: a later NOPROCESS is a failure again
        ValuePreferencesHelper.instance.fileDetails = ""
        tap(a)
        TestApp.until { ShadowDialog.getLatestDialog() != null }
    }

    @Test
    fun choosingAnotherServerWhileConnectedStopsTheVpnAndConnectsToIt() {
        TestApp.start()
        val a = main()
        tap(a)
        TestApp.until { result() == 1 }
        // isChangeIp is set together with the new server before the event is posted.
        ConnecPreferencesHelper.instance.apply {
            ip = "127.0.0.2"; country = "US"; countryName = "United States"; city = "New York"; isChangeIp = true
        }
        EventBus.getDefault().post(EventBusServerEntity("United States", "New York", "127.0.0.2", "20", "us1"))
        assertEquals("United States New York", a.text(R.id.mainServerTv))
        // The server text and the cleared flag are already visible right after the post returns.
        assertFalse(ConnecPreferencesHelper.instance.isChangeIp)
        TestApp.until { result() == 1 }
        // The switch appears as a stop followed by a connect to the new ip, tagged with its
        // country code.
        assertEquals(listOf("NOPROCESS VPN stopped", "CONNECTING Connecting to 127.0.0.2 (US)", "CONNECTED Connected to 127.0.0.2"),
            states.takeLast(3))
    }

    @Test
    fun connectNeedsAChosenServerAndTheVpnPermission() {
        TestApp.start()
        // This activity is built before main stores a server, so its first tap opens the server
        // list instead of connecting.
        val a = Robolectric.buildActivity(MainVpnActivity::class.java).setup().get()
        tap(a)
        assertEquals(ServerChooseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        main()
        val ask = Intent("android.net.vpn.PREPARE")
        // A non-null prepare result means consent is still needed, so the tap starts that intent
        // for a result instead of connecting.
        ShadowVpnService.setPrepareResult(ask)
        tap(a)
        val asked = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(ask, asked)
        // A cancelled answer leaves the screen in its before-connect state; only RESULT_OK starts
        // connecting.
        shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.main_connect_before), a.text(R.id.mainConnectStateTv))
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null)
        assertEquals(app.getString(R.string.main_connecting), a.text(R.id.mainConnectStateTv))
    }

    @Test
    fun losingTheNetworkShowsTheNoNetworkDialogAfterOnePointOneSeconds() {
        TestApp.start()
        main()
        // While a network is active, a connectivity broadcast brings no dialog even after 1.5 s.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        TestApp.idle(1500)
        assertNull(ShadowDialog.getLatestDialog())
        // With no active network there is still no dialog after 0.7 s, but one appears later,
        // within the 1.1 s the test name gives.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        TestApp.idle(700)
        assertNull(ShadowDialog.getLatestDialog())
        TestApp.until { ShadowDialog.getLatestDialog() != null }
        assertEquals(app.getString(R.string.no_network_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.alertTitle).text)
    }
}
