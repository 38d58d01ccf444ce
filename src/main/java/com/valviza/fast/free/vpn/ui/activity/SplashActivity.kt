/*
 * Runs the launch screen: one second after start it animates a welcome line, then either shows a
 * first-run consent dialog or starts the splash ad flow, and in every path it ends by opening
 * MainVpnActivity and finishing. The ad flow posts a delayed MSG_TURN_TO_MAIN message to mHandler
 * as a timeout, and each ad-loaded callback removes that message. A native ad keeps the screen up
 * behind a five-second countdown, and isCountDown gates the close button until the countdown ends.
 * Interstitial and open ads move on to the main screen through their own callbacks.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.NativeAdLayout
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ad.activityad.SplashAdController
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.TemplateView
import com.valviza.fast.free.vpn.ui.activity.base.BaseActivity
import com.valviza.fast.free.vpn.ui.dialog.FirstDialog
import com.valviza.fast.free.vpn.utils.MyLogUtils
import com.quatevik.horsent.platform.data.AppPreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.hanks.htextview.scale.ScaleTextView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    /**
     * Becomes true only when the countdown's onFinish runs, so taps on the close icon do nothing
     * while the countdown is visible.
     */
    var isCountDown = false
    val MSG_TURN_TO_MAIN = 1
    private var countDownTimer: CountDownTimer? = null

    /**
     * Handler on the main looper. Receiving MSG_TURN_TO_MAIN means no ad callback removed the
     * timeout in time, so it clears the ad's show flag and leaves for the main screen.
     */
    protected val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TURN_TO_MAIN) {
                SplashAdController.getInstance().setIsShow(false)
                MainVpnActivity.start(this@SplashActivity)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash_layout

    override fun onDestroy() {
        super.onDestroy()
        // The splash ad is released whenever this screen goes away, whichever path led out of it.
        // A pending timeout and countdown go with it; the timeout's show flag is cleared here.
        mHandler.removeMessages(MSG_TURN_TO_MAIN)
        SplashAdController.getInstance().setIsShow(false)
        countDownTimer?.cancel()
        SplashAdController.getInstance().releaseAd()
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.adClose).setOnClickListener {
            if (isCountDown) {
                MainVpnActivity.start(this@SplashActivity)
                finish()
            }
        }
        // GlobalScope.launch runs off the main thread by default, so the view work after the
        // one-second delay is posted back with runOnUiThread.
        GlobalScope.launch {
            delay(1000)
            runOnUiThread {
                findViewById<ScaleTextView>(R.id.splashTip).animateText(
                    getString(
                        R.string.splash_welcome_tip_bottom
                    )
                )
                // The dialog cannot be dismissed without agreeing. Agreeing clears isFirst, so
                // this first launch skips the ad and later launches take the ad path.
                if (AppPreferencesHelper.instance.isFirst) {
                    FirstDialog(this@SplashActivity)
                        .builder()
                        .setOnConfirmListener(object : FirstDialog.ConfirmListener {
                            override fun agree() {
                                AppPreferencesHelper.instance.isFirst = false
                                requestPermission(false)
                            }
                        })
                        .setCancelable(false)
                        .show()
                } else {
                    requestPermission(true)
                }
            }
        }
    }

    /**
     * True starts the ad flow with its timeout. False shows no ad and waits a fixed 2000 ms before
     * opening the main screen.
     */
    fun requestPermission(isGetAd: Boolean) {
        if (isGetAd)
            initAd()
        else
            GlobalScope.launch {
                delay(2000)
                MainVpnActivity.start(this@SplashActivity)
                finish()
            }
    }


    /**
     * The timeout is posted before the listener is set and loading starts, so a load that never
     * calls back still leaves this screen after splashAdTimeOut milliseconds.
     */
    private fun initAd() {
        mHandler.sendEmptyMessageDelayed(
            MSG_TURN_TO_MAIN,
            ValuePreferencesHelper.instance.splashAdTimeOut.toLong()
        )
        SplashAdController.getInstance().setSplashAdListener(object :
            SplashAdController.SplashAdListener {
            // The ad is shown only when appGroundState is true. "admob" selects the template view,
            // and any other type selects the native ad layout. Removing the timeout here keeps the
            // screen up until the user closes it after the countdown.
            override fun NADLoaded(adType: String) {
                log("[启动页广播展示原生广告]-->")
                //如果在后台了,不展示广告
                if (ValuePreferencesHelper.instance.appGroundState) {
                    if (adType == "admob") {
                        findViewById<TemplateView>(R.id.template).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<NativeAdLayout>(R.id.nativeAdContainer).visibility =
                            View.VISIBLE
                    }
                    findViewById<RelativeLayout>(R.id.adCloseRl).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.adSkip).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.adClose).visibility = View.GONE
                    isCountDown = false
                    setCountDownTimer()
                    mHandler.removeMessages(MSG_TURN_TO_MAIN)
                }
            }

            // Only cancels the timeout. Leaving the screen waits for IADClose.
            override fun IADLoaded() {
                mHandler.removeMessages(MSG_TURN_TO_MAIN)
            }

            override fun IADClose() {
                log("[启动页插页广告点击关闭]")
                // Waits 300 ms after the interstitial closes before opening the main screen.
                GlobalScope.launch {
                    delay(300)
                    MainVpnActivity.start(this@SplashActivity)
                    finish()
                }
            }

            // Open ad: cancels the timeout and leaves at once.
            override fun OADLoaded() {
                log("[启动页广播展示开屏广告]-->")
                mHandler.removeMessages(MSG_TURN_TO_MAIN)
                MainVpnActivity.start(this@SplashActivity)
                finish()
            }
        })
        SplashAdController.getInstance().loadAndShowAd(
            this,
            findViewById(R.id.template),
            findViewById(R.id.nativeAdContainer)
        )
    }

    fun setCountDownTimer() {
        // Five seconds in one-second ticks. Each tick shows whole seconds left by integer
        // division, for example 3999 / 1000 shows "3". The field keeps only the latest timer, and
        // that is the one onDestroy cancels.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.adSkip).text = "" + millisUntilFinished / 1000
            }

            override fun onFinish() {
                isCountDown = true
                findViewById<TextView>(R.id.adSkip).visibility = View.GONE
                findViewById<ImageView>(R.id.adClose).visibility = View.VISIBLE
            }
        }.start()
    }

    fun log(msg: String) {
        // Prefixes each message with this class's simple name so splash logs can be told apart.
        MyLogUtils.getInstance().logi(this.javaClass.simpleName + "--" + msg)
    }
}
