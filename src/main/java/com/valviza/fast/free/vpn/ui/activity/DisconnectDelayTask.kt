package com.valviza.fast.free.vpn.ui.activity

import kotlinx.coroutines.delay

internal class DisconnectDelayTask(private val activity:MainVpnActivity) {
    suspend fun execute() {
        // Cleared before the 1 s wait, then opens the disconnected state.
        activity.isDisconnect = false
        delay(1000)
        ConnectSuccessActivity.start(activity, ConnectSuccessActivity.DISCONNECT_STATE)
    }
}
