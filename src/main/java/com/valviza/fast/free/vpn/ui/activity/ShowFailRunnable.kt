/*
 * Shows a failed connection: the state label gets the failure text, the WaveProgress stops,
 * changeTableState(true) is called, an AlertDialog offers two choices, and the VPN is stopped.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.view.View
import android.widget.TextView
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ui.dialog.AlertDialog
import com.valviza.fast.free.vpn.ui.view.WaveProgress

internal class ShowFailRunnable(
    private val activity: MainVpnActivity
) : Runnable {

    override fun run() {
        activity.findViewById<TextView>(R.id.mainConnectStateTv).setText(
            activity.resources.getString(
                R.string.main_connect_fail
            )
        )
        activity.findViewById<WaveProgress>(R.id.mainContentProgress).stopDraw()
        activity.changeTableState(true)
        // The negative button opens ServerChooseActivity with true. The positive button's listener
        // is empty.
        AlertDialog(activity).builder().setGone()
            .setTitle(activity.resources.getString(R.string.main_connect_fail_title))
            .setMsg(activity.resources.getString(R.string.main_connect_fail_content))
            .setNegativeButton(activity.resources.getString(R.string.main_connect_fail_btn1),object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    ServerChooseActivity.start(activity, true)
                }

            })
            .setPositiveButton(activity.resources.getString(R.string.main_connect_fail_btn2), View.OnClickListener { })
            .show()
        // stop_vpn is called in the same run right after show() returns. It does not depend on
        // which dialog button is pressed.
        activity.stop_vpn()
    }
}
