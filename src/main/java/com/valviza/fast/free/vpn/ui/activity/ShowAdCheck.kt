/*
 * Waits five seconds and then checks whether the activity has flagged the connection ad as shown.
 * If it has not, it calls setIsShow(false) on the connection ad controller and shows the screen
 * for the current connect state.
 */
package com.valviza.fast.free.vpn.ui.activity

import com.apkfuns.logutils.LogUtils
import com.valviza.fast.free.vpn.ad.activityad.ConnectionAdController

import kotlinx.coroutines.delay

internal class ShowAdCheck(private val activity:MainVpnActivity) {
    suspend fun execute() {
        delay(5000)
        if(!activity.isConnectionShow){
            ConnectionAdController.getInstance().setIsShow(false)
            activity.runOnUiThread {
                LogUtils.i("[连接成功，已过5S]")
                // Only SUCCESS, DISCONNECT and FAIL are handled; any other state leaves the screen
                // unchanged.
                if(activity.connectState==MainVpnActivity.ConnectState.SUCCESS){
                    activity.showConnectSuccess()
                }else if(activity.connectState==MainVpnActivity.ConnectState.DISCONNECT){
                    activity.showDisconnect()
                }else  if(activity.connectState==MainVpnActivity.ConnectState.FAIL){
                    activity.showFail()

                }
            }
        }


    }
}
