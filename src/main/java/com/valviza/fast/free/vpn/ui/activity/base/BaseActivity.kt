/*
 * Gives each screen a base that inflates the layout the subclass names, calls initViews, and
 * listens for connectivity broadcasts from onCreate until onDestroy, passing each change to
 * networkChanged as a connected flag. A touch-down anywhere hides the soft keyboard when a view
 * has focus. Subclasses also get helpers that log an error string to Firebase Analytics and save
 * server TCP and UDP port lists as comma-joined strings in ConnecPreferencesHelper.
 */
package com.valviza.fast.free.vpn.ui.activity.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.valviza.fast.free.vpn.entity.JsonServerEntity
import com.valviza.fast.free.vpn.utils.NetWorkUtil
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper

import de.blinkt.openvpn.core.App

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Each connectivity broadcast re-checks the network through NetWorkUtil and forwards the
     * result, so networkChanged gets the state at the time the broadcast arrives.
     */
    private val mNetworkChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            networkChanged(NetWorkUtil.hasInternetConnection(context))
        }
    }
    var manager: WindowManager? = null
    var view: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews runs, or subclasses looking up views there would
        // find none.
        setContentView(getLayoutId())
        initViews()

        //注册广播
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // This registration is undone in onDestroy; the two must stay paired or the receiver
        // outlives the activity.
        registerReceiver(mNetworkChangedReceiver, filter)
    }

    abstract fun initViews()

    abstract fun getLayoutId(): Int

    override fun onDestroy() {
        super.onDestroy()
        //注销
        unregisterReceiver(mNetworkChangedReceiver)
    }

    /**
     * Does nothing by default, so only subclasses that override it react to connectivity changes.
     */
    protected open fun networkChanged(connected: Boolean) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the first finger-down of a gesture hides the keyboard, and the event still goes to
        // super so views get the touch as usual.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                hideSoftInput()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 隐藏软键盘
     */
    protected fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs the focused view's window token, so nothing is done when there is no focus
        // or the view is not attached yet.
        if (currentFocus != null && currentFocus!!.windowToken != null) {
            imm.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * Logs an "app_param_error" event carrying the device id and the given message.
     */
    fun uploadToFireBse(error: String) {
        val bundle = Bundle()
        bundle.putString("device_id", App.device_id)
        bundle.putString("exception", error)
        FirebaseAnalytics.getInstance(this).logEvent("app_param_error", bundle)
    }

    fun savePreference(entity: JsonServerEntity) {
        var tcp = ""
        var udp = ""
        // Walks the TCP indices and reads the UDP list at the same index, so the UDP list needs at
        // least as many entries as the TCP list.
        for (i in entity.tcp.indices) {
            // The last element gets no trailing comma: for tcp [80, 443] the result is "80,443".
            if (i == entity.tcp.size - 1) {//一旦结束掉就不会导致最后一个为空
                tcp += entity.tcp[i].toString()
                udp += entity.udp[i].toString()
            } else {
                tcp += entity.tcp[i].toString() + ","
                udp += entity.udp[i].toString() + ","
            }
        }
        ConnecPreferencesHelper.instance.tcpPort = tcp
        ConnecPreferencesHelper.instance.udpPort = udp
    }
}
