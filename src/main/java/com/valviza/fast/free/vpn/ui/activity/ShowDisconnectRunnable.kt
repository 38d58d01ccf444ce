/*
 * Resets the connection views to the disconnected state: the state label gets the pre-connect
 * text, changeTableState(true) is called, and the WaveProgress stops drawing and is set to 100.
 * When isTurnToShowAc is true, it also starts DisconnectDelayTask.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.widget.TextView
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ui.view.WaveProgress
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ShowDisconnectRunnable(
    private val activity: MainVpnActivity,
    private val isTurnToShowAc: Boolean
) : Runnable {

    override fun run() {
        activity.findViewById<TextView>(R.id.mainConnectStateTv)
            .setText(activity.resources.getString(R.string.main_connect_before))
        activity.changeTableState(true)
        activity.findViewById<WaveProgress>(R.id.mainContentProgress).stopDraw()
        activity.findViewById<WaveProgress>(R.id.mainContentProgress).setProgressState(true, 100f, false)
        // The task is launched on GlobalScope, so it is not tied to the activity's lifecycle.
        if (isTurnToShowAc) {
            GlobalScope.launch { DisconnectDelayTask(activity).execute() }
        }
    }
}
