package com.valviza.fast.free.vpn.ui.activity

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.ads.NativeAdLayout
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ad.activityad.ConnectionAdController
import com.valviza.fast.free.vpn.ad.activityad.MainAdController
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.TemplateView
import com.valviza.fast.free.vpn.entity.EventBusServerEntity
import com.valviza.fast.free.vpn.ui.activity.base.BaseActivity
import com.valviza.fast.free.vpn.ui.view.WaveProgress
import com.valviza.fast.free.vpn.utils.CountryIconUtil
import de.blinkt.openvpn.OpenVpnApi
import de.blinkt.openvpn.core.OpenVPNThread
import de.blinkt.openvpn.core.VpnStatus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainVpnActivity : BaseActivity(), View.OnClickListener, VpnStatus.StateListener {

    companion object {
        private const val REQUEST_VPN = 1

        fun start(context: Context) {
            context.startActivity(Intent(context, MainVpnActivity::class.java))
        }
    }

    enum class ConnectState { SUCCESS, FAIL, DISCONNECT }

    enum class UpdateState { START, UPDATING, FAIL, SUCCESS }

    var connectState: ConnectState? = null
    var isConnectionShow = false
    var isDisconnect = false
    private var isConnecting = false
    private var isResultShown = false

    private val template: TemplateView get() = findViewById(R.id.template)
    private val nativeAdContainer: NativeAdLayout get() = findViewById(R.id.nativeAdContainer)

    override fun getLayoutId(): Int = R.layout.activity_main_layout

    override fun initViews() {
        EventBus.getDefault().register(this)
        VpnStatus.addStateListener(this)
        findViewById<View>(R.id.mainContentProgress).setOnClickListener(this)
        findViewById<View>(R.id.mainServerRl).setOnClickListener(this)
        findViewById<View>(R.id.mainAboutIv).setOnClickListener(this)
        showServer()
        MainAdController.getInstance().setMainAdListener { type -> showNativeAd(type) }
        MainAdController.getInstance().loadAndShowAd(this, template, nativeAdContainer)
        ConnectionAdController.getInstance().loadAd(this, template, nativeAdContainer)
    }

    private fun showNativeAd(type: String?) {
        if (type == "admob") template.visibility = View.VISIBLE else nativeAdContainer.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mainContentProgress -> if (connectState == ConnectState.SUCCESS) disconnect() else prepareVpn()
            R.id.mainServerRl -> ServerChooseActivity.start(this)
            R.id.mainAboutIv -> AboutUsActivity.start(this)
        }
    }

    private fun showServer() {
        val connec = ConnecPreferencesHelper.instance
        if (connec.ip.isEmpty()) return
        findViewById<ImageView>(R.id.mainServerImg).setImageResource(CountryIconUtil.setIcon(connec.country))
        findViewById<TextView>(R.id.mainServerTv).text = "${connec.countryName} ${connec.city}".trim()
    }

    private fun prepareVpn() {
        if (ConnecPreferencesHelper.instance.ip.isEmpty()) {
            ServerChooseActivity.start(this)
            return
        }
        val intent = VpnService.prepare(this)
        if (intent != null) startActivityForResult(intent, REQUEST_VPN) else connect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VPN && resultCode == RESULT_OK) connect()
    }

    private fun connect() {
        val connec = ConnecPreferencesHelper.instance
        connectState = null
        isConnecting = true
        isResultShown = false
        findViewById<TextView>(R.id.mainConnectStateTv).text = getString(R.string.main_connecting)
        findViewById<WaveProgress>(R.id.mainContentProgress).startDraw()
        changeTableState(false)
        val config = ValuePreferencesHelper.instance.fileDetails
            .replace(Regex("(?m)^(\\s*remote\\s+)\\S+"), "$1" + connec.ip)
        OpenVpnApi.startVpn(this, config, connec.country, "", connec.password)
    }

    private fun disconnect() {
        isDisconnect = true
        isResultShown = false
        connectState = ConnectState.DISCONNECT
        stop_vpn()
        showConnectionAd(ConnectionAdController.AdType.DISCONNECT)
    }

    override fun updateState(state: String?, message: String?) {
        if (!isConnecting) return
        if (state == "CONNECTED") {
            isConnecting = false
            connectState = ConnectState.SUCCESS
            showConnectionAd(ConnectionAdController.AdType.CONNECTING_SUCCESS)
        } else if (state == "NOPROCESS" && !isDisconnect) {
            isConnecting = false
            connectState = ConnectState.FAIL
            showConnectionAd(ConnectionAdController.AdType.CONNECTING_FAIL)
        }
    }

    private fun showConnectionAd(adType: ConnectionAdController.AdType) {
        val controller = ConnectionAdController.getInstance()
        controller.setConnectionAdListener(object : ConnectionAdController.ConnectionAdListener {
            override fun IADLoaded() {
                isConnectionShow = true
            }

            override fun IADClose() {
                isConnectionShow = false
                when (connectState) {
                    ConnectState.SUCCESS -> showConnectSuccess()
                    ConnectState.DISCONNECT -> showDisconnect()
                    ConnectState.FAIL -> showFail()
                    null -> {}
                }
            }

            override fun NADLoaded(type: String?) = showNativeAd(type)

            override fun OADLoaded() {}
        })
        controller.setIsShow(true)
        if (controller.isCache()) {
            controller.showCacheSplashAd(this, template, nativeAdContainer)
        } else {
            controller.loadAndShowAd(this, template, adType, nativeAdContainer)
        }
        GlobalScope.launch { ShowAdCheck(this@MainVpnActivity).execute() }
    }

    private fun showResultOnce(runnable: Runnable) {
        if (isResultShown) return
        isResultShown = true
        runOnUiThread(runnable)
    }

    fun showConnectSuccess() = showResultOnce(ConnectSuccessRunnable(this))

    fun showDisconnect() = showResultOnce(ShowDisconnectRunnable(this, true))

    fun showFail() = showResultOnce(ShowFailRunnable(this))

    fun updatProgress(state: UpdateState, progress: Int = 0) {
        runOnUiThread(UpdatProgressRunnable(this, state, progress))
    }

    fun changeTableState(enabled: Boolean) {
        findViewById<View>(R.id.mainContentProgress).isEnabled = enabled
        findViewById<View>(R.id.mainServerRl).isEnabled = enabled
        findViewById<View>(R.id.mainAboutIv).isEnabled = enabled
    }

    fun stop_vpn() {
        OpenVPNThread.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerChosen(entity: EventBusServerEntity) {
        showServer()
        if (ConnecPreferencesHelper.instance.isChangeIp) {
            ConnecPreferencesHelper.instance.isChangeIp = false
            if (connectState == ConnectState.SUCCESS) stop_vpn()
            // Posted so that the stopped tunnel reports before the new connection starts.
            Handler(Looper.getMainLooper()).post { prepareVpn() }
        }
    }

    override fun networkChanged(connected: Boolean) {
        if (!connected) GlobalScope.launch { NetworkChangedCheck(this@MainVpnActivity).execute() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        VpnStatus.removeStateListener(this)
        MainAdController.getInstance().releaseAd()
        ConnectionAdController.getInstance().releaseAd()
    }
}
