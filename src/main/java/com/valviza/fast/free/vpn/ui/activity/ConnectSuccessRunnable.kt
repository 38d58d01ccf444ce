/*
 * Runs once a connection succeeds: it sets the connected text, stops the wave animation and
 * switches the table state. After half a second it fills the wave to 100. It also calls
 * AdManager's getFireBaseMsg, records the connect time, and then opens the success screen.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.widget.TextView

import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ad.AdManager
import com.valviza.fast.free.vpn.ui.view.WaveProgress
import com.quatevik.horsent.platform.data.ValuePreferencesHelper

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ConnectSuccessRunnable(private val activity:MainVpnActivity) : Runnable {
    override fun run() {
        activity.findViewById<TextView>(R.id.mainConnectStateTv).text = activity.resources.getString(R.string.main_connect_after)
        activity.findViewById<WaveProgress>(R.id.mainContentProgress).stopDraw()
        activity.changeTableState(true)
        // The 500 ms wait runs on a background dispatcher, so the progress update is posted back
        // through runOnUiThread.
        GlobalScope.launch {
            delay(500)
            activity.runOnUiThread {
                activity.findViewById<WaveProgress>(R.id.mainContentProgress).setProgressState(true, 100f, true)
            }
        }
        AdManager.getInstance().getFireBaseMsg()
        // The connect time is stored as epoch milliseconds from the current Date.
        ValuePreferencesHelper.instance.vpnConnectTime = Date().time
        // Opens the success screen in its connected state after a 2 s wait.
        GlobalScope.launch {
            delay(2000)
            ConnectSuccessActivity.start(activity, ConnectSuccessActivity.CONNECT_STATE)
        }
    }
}
