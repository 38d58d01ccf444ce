/*
 * After a 1.1 s suspension, shows a half-height no-network alert on the UI thread with a negative
 * and a positive button.
 */
package com.valviza.fast.free.vpn.ui.activity

import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ui.dialog.AlertDialog

import kotlinx.coroutines.delay

internal class NetworkChangedCheck(private val activity:MainVpnActivity) {
    suspend fun execute() {
        // This must be called from a coroutine; the dialog is built inside runOnUiThread because
        // the coroutine may resume off the main thread.
        delay(1100)
        activity.runOnUiThread {
            AlertDialog(activity).setHeight(0.5f).builder()
                    .setGone()
                    .setTitle(activity.resources.getString(R.string.no_network_title))
                    .setMsg(activity.resources.getString(R.string.no_network_content))
                    .setNegativeButton(activity.resources.getString(R.string.main_connect_fail_btn2)) {
                    }.setPositiveButton(activity.resources.getString(R.string.main_update_btn2)) {
                    }.show()

        }
    }
}
