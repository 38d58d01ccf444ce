/*
 * Exercises ServerChooseActivity under Robolectric: it lists saved speed results grouped by
 * country with Games first, expands groups, colours each signal, refreshes by pinging every host,
 * stores a chosen city and reacts to network loss. save writes the results as JSON into
 * speedServerList. rows reads each bound row back as its first two TextViews, plus a letter for
 * the signal colour. The h2000dp qualifier makes the screen tall enough that every row, including
 * expanded cities, has a view holder for row to find.
 */
package com.valviza.fast.free.vpn.server

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.entity.Server
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import com.valviza.fast.free.vpn.ui.activity.ServerChooseActivity
import com.valviza.fast.free.vpn.utils.GsonToEntityUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ServerListTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * G, N and B are the three signal grades; A is the grey used when there is no ping result.
     */
    private val colors = mapOf(R.color.colorServerSignalGood to "G", R.color.colorServerSignalNormal to "N",
        R.color.colorServerSignalBad to "B", R.color.colorMainGrayText to "A")

    private fun save(vararg s: Server) {
        ValuePreferencesHelper.instance.speedServerList = Gson().toJson(s)
        ConnecPreferencesHelper.instance.tcpPort = "443"
    }

    /**
     * Only name, load and city vary between servers. Load is shown as "<load>ms", and 9999 shows
     * as "N/A".
     */
    private fun s(name: String, city: String, load: Int) = Server("p", name, "127.0.0.9", load, name, city)

    private fun open() = Robolectric.buildActivity(ServerChooseActivity::class.java).setup().get()

    private fun ServerChooseActivity.count() = findViewById<RecyclerView>(R.id.serverServerListRv).adapter!!.itemCount

    /**
     * The row must be laid out already; otherwise the non-null assertion throws.
     */
    private fun ServerChooseActivity.row(i: Int) =
        findViewById<RecyclerView>(R.id.serverServerListRv).findViewHolderForAdapterPosition(i)!!.itemView as ViewGroup

    /** "name signal" and the signal's colour letter. */
    private fun ServerChooseActivity.rows() = (0 until count()).map { i ->
        val t = (0 until row(i).childCount).map { row(i).getChildAt(it) }.filterIsInstance<TextView>()
        "${t[0].text} ${t[1].text}" + colors.entries.firstOrNull { app.getColor(it.key) == t[1].currentTextColor }?.value
    }

    /**
     * A click on a group row expands its cities; the 300 ms idle lets the list redraw before rows
     * are read.
     */
    private fun ServerChooseActivity.tap(i: Int) {
        row(i).performClick()
        TestApp.idle(300)
    }

    /**
     * The tests treat a visible serverStateRl as a speed test in progress.
     */
    private fun ServerChooseActivity.isTesting() = findViewById<View>(R.id.serverStateRl).visibility == View.VISIBLE

    @Test
    fun choosingACityStoresItClosesTheListAndTheMainScreenConnects() {
        TestApp.start()
        val main = Robolectric.buildActivity(MainVpnActivity::class.java).setup().get()
        main.findViewById<View>(R.id.mainServerRl).performClick()
        val list = TestApp.next() as ServerChooseActivity
        // Nothing was saved yet, so the list runs its own speed test first and saves the result.
        TestApp.until { ValuePreferencesHelper.instance.speedServerList.isNotEmpty() && !list.isTesting() }
        // Games heads the list; the other groups are Germany, Japan and United States, in any
        // order.
        assertEquals("Games", list.rows()[0].substringBeforeLast(" "))
        assertEquals(setOf("Germany", "Japan", "United States"), list.rows().drop(1).map { it.substringBeforeLast(" ") }.toSet())

        list.tap(0)
        // Expanding Games lists its cities, named in the "game -city" form.
        assertEquals(listOf("Free Fire -Frankfurt", "PUBG MOBILE -New York", "PUBG MOBILE -Tokyo"),
            list.rows().subList(1, 4).map { it.substringBeforeLast(" ") })
        // Choosing a Games city stores that server's ip and password, puts Games in both country
        // fields and finishes the list.
        list.row(1).performClick()
        val c = ConnecPreferencesHelper.instance
        assertEquals(listOf("Free Fire -Frankfurt", "127.0.0.12", "Games", "Games", "game2"),
            listOf(c.city, c.ip, c.country, c.countryName, c.password))
        assertTrue(list.isFinishing)
        TestApp.idle(200)
        // Returning RESULT_OK to the main screen makes it start connecting.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(app.getString(R.string.main_connecting), main.findViewById<TextView>(R.id.mainConnectStateTv).text)
        TestApp.idle(5500) // the connect's 5 s result check ends inside this test
    }

    @Test
    fun savedResultsAreGroupedGamesFirstAndColouredBySignal() {
        TestApp.start()
        save(s("Brazil", "Rio", 800), s("Brazil", "Sao", 9999), s("Brazil", "Belem", 299), s("Brazil", "Recife", 799),
            s("Brazil", "Natal", 300), s("Chile", "Arica", 9999), s("Denmark", "Aarhus", 300),
            s("Games", "PUBG MOBILE -Tokyo", 900), s("Games", "APEX -Seoul", 950))
        val list = open()
        // Four groups appear: Games, Brazil, Denmark and Chile.
        TestApp.until { list.count() == 4 }
        list.tap(1)
        list.tap(0)
        // Groups after Games are ordered by their best load, with a group that has no result last.
        // Brazil's cities are sorted by load, but the Games cities are sorted by name. The colours
        // give the grades: 299 is G, 300 and 799 are N, and 800, 900 and 950 are B.
        assertEquals(listOf("Games 900msB", "APEX -Seoul 950msB", "PUBG MOBILE -Tokyo 900msB", "Brazil 299msG",
            "Belem 299msG", "Natal 300msN", "Recife 799msN", "Rio 800msB", "Sao N/AA", "Denmark 300msN", "Chile N/AA"),
            list.rows())
        assertFalse(list.isTesting())
    }

    @Test
    fun refreshPingsEveryHostAndSavesTheResultsSorted() {
        TestApp.start()
        save(s("Stale", "Old", 500))
        val list = open()
        TestApp.until { list.count() == 1 }
        // ten threads for eight servers, as on a ten-core device
        list.mExecutorService = ThreadPoolExecutor(10, 10, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        list.findViewById<View>(R.id.serverRefreshIv).performClick()
        // The second tap lands while the test is running, so it only shows the "Is Speed Testing"
        // toast.
        list.findViewById<View>(R.id.serverRefreshIv).performClick()
        assertEquals("Is Speed Testing", ShadowToast.getTextOfLatestToast())
        TestApp.until { !list.isTesting() }

        val saved = GsonToEntityUtil.getInstance().getPreToEntity(ValuePreferencesHelper.instance.speedServerList)
        assertEquals(((2..6) + (10..12)).map { "127.0.0.$it" }.sorted(), saved.map { it.host }.sorted())
        assertEquals(saved.sortedBy { it.country_name }, saved)
        // Every load is a real ping, never 0 and never the 9999 that means no result.
        assertTrue(saved.all { it.load in 1..9998 })
        // Every row then carries the G colour.
        assertTrue(list.rows().toString(), list.rows().all { it.matches(Regex("[A-Za-z ]+ \\d+msG")) })
        assertEquals("Games", list.rows()[0].substringBeforeLast(" "))
    }

    @Test
    fun withoutNetworkTheDialogShowsAndTheListReloadsWhenItReturns() {
        TestApp.start()
        save(s("Stale", "Old", 500))
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        val list = open()
        // Refreshing while offline shows the no-network dialog and starts no test.
        list.findViewById<View>(R.id.serverRefreshIv).performClick()
        val first = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.no_network_title), first.findViewById<TextView>(R.id.alertTitle).text)
        assertFalse(list.isTesting())
        first.findViewById<View>(R.id.alertNegativeBtn).performClick()
        assertFalse(first.isShowing)

        // A connectivity broadcast while offline shows a new dialog and empties the list.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        TestApp.idle(200)
        val lost = ShadowDialog.getLatestDialog()
        assertNotSame(first, lost)
        assertTrue(lost.isShowing)
        assertEquals(app.getString(R.string.no_network_title), lost.findViewById<TextView>(R.id.alertTitle).text)
        assertEquals(0, list.count())

        // Restoring the network and broadcasting again makes the list load the saved entry.
        cm.setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        TestApp.until { list.count() == 1 }
    }
}
