/*
 * Shows a splash ad when the app comes back to the foreground after enough time has passed, and
 * closes itself otherwise. start passes the moment the app went to the background as an extra.
 * initAd waits a second, compares the elapsed time with a stored threshold, then either shows a
 * cached ad or has SplashAdController load one under a timeout posted to mHandler. Ad callbacks
 * swap the loading view for a native ad container, and a five second countdown then replaces the
 * skip counter with a close button, which alone lets the close click finish the screen.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.content.Context
import android.content.Intent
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
import com.valviza.fast.free.vpn.utils.MyLogUtils
import com.quatevik.horsent.platform.data.ValuePreferencesHelper

import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdSplashActivity : BaseActivity() {
    companion object {
        /**
         * initAd subtracts backTime from the current epoch milliseconds, so it must be in that
         * unit. An omitted extra reads as 0, which makes the elapsed time the whole epoch time.
         */
        fun start(context: Context, backTime: Long) {
            val starter = Intent(context, AdSplashActivity::class.java)
            starter.putExtra("backTime", backTime)
            context.startActivity(starter)
        }
    }

    /**
     * This becomes true only when the countdown finishes, and the close click checks it. Each
     * native ad display resets it to false before restarting the countdown.
     */
    var isCountDown = false
    /**
     * This is the what code of the timeout message. loadAndShowAd posts it, and load callbacks and
     * onDestroy remove it.
     */
    val MSG_TURN_TO_MAIN = 1
    private var countDownTimer: CountDownTimer? = null

    // Closes the splash screen when the ad does not arrive within the timeout
    protected val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TURN_TO_MAIN) {
                SplashAdController.getInstance().setIsShow(false)
                finish()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_ad_splash_layout
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending timeout and countdown go with this screen; the timeout's show flag is cleared.
        mHandler.removeMessages(MSG_TURN_TO_MAIN)
        SplashAdController.getInstance().setIsShow(false)
        countDownTimer?.cancel()
    }

    override fun initViews() {
        initAd()
        findViewById<ImageView>(R.id.adClose).setOnClickListener {
            if (isCountDown) {
                finish()
            }
        }
    }

    /**
     * The one second delay runs in a background coroutine, so the view work is posted with
     * runOnUiThread. Example: with a threshold of 300000 and backTime 400000 ms in the past,
     * 400000 > 300000 and an ad is shown. At 200000 ms the screen just closes.
     */
    private fun initAd() {
        GlobalScope.launch {
            delay(1000)
            log("[initAd]")
            val backTime = intent.getLongExtra("backTime", 0L)
            if ((Date().time - backTime) > ValuePreferencesHelper.instance
                    .forgroundTime
            ) {
                log("[后台进入前台时间超过5分钟]")
                runOnUiThread(object : Runnable {
                    override fun run() {
                        if (SplashAdController.getInstance().isCache()) {
                            log("[有缓存，直接展示]")
                            // The listener is set before showCacheSplashAd so that its callbacks
                            // reach this screen. In this path IADClose opens MainVpnActivity after
                            // 300 ms and then finishes.
                            SplashAdController.getInstance()
                                .setSplashAdListener(object : SplashAdController.SplashAdListener {
                                    override fun NADLoaded(adType: String) {

                                    }

                                    override fun OADLoaded() {
                                        finish()
                                    }

                                    override fun IADLoaded() {

                                    }

                                    override fun IADClose() {
                                        GlobalScope.launch {
                                            delay(300)
                                            MainVpnActivity.start(this@AdSplashActivity)
                                            finish()
                                        }
                                    }
                                })
                            // For a cached native ad the layout switches from the loading view to
                            // the ad and the skip counter. The close button stays hidden until the
                            // countdown ends.
                            if (SplashAdController.getInstance().isCacheNAD()) {
                                log("[展示原生广告]")
                                findViewById<TemplateView>(R.id.adTemplate).visibility =
                                    View.VISIBLE
                                findViewById<RelativeLayout>(R.id.adSplashRl).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.adCloseRl).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.adSkip).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.adClose).visibility =
                                    View.GONE
                                isCountDown = false
                                setCountDownTimer()
                            }
                            // This is the same switch for the NativeAdLayout container. This check
                            // runs independently of the one above.
                            if (SplashAdController.getInstance().isCacheFbNAD()) {
                                findViewById<RelativeLayout>(R.id.adSplashRl).visibility =
                                    View.GONE
                                findViewById<NativeAdLayout>(R.id.nativeAdContainer).visibility =
                                    View.VISIBLE
                                findViewById<RelativeLayout>(R.id.adCloseRl).visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.adSkip).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.adClose).visibility =
                                    View.GONE
                                isCountDown = false
                                setCountDownTimer()
                            }
                            SplashAdController.getInstance().showCacheSplashAd(
                                this@AdSplashActivity,
                                findViewById<TemplateView>(R.id.adTemplate),
                                findViewById<NativeAdLayout>(R.id.nativeAdContainer)
                            )
                        } else {
                            log("[无缓存，下载展示]")
                            loadAndShowAd()
                        }
                    }
                })
            } else {
                log("[后台进入前台时间未超过5分钟或才启动APP]")
                finish()
            }
        }
    }

    /**
     * The timeout is posted before loading starts. If no load callback removes it within
     * splashAdTimeOut milliseconds, mHandler clears the show flag and closes the screen.
     */
    fun loadAndShowAd() {
        mHandler.sendEmptyMessageDelayed(
            MSG_TURN_TO_MAIN,
            ValuePreferencesHelper.instance.splashAdTimeOut.toLong()
        )
        SplashAdController.getInstance()
            .setSplashAdListener(object : SplashAdController.SplashAdListener {
                override fun NADLoaded(adType: String) {
                    // Native ads are shown only while appGroundState holds; otherwise the timeout
                    // stays pending. An adType of "admob" picks the TemplateView, and any other
                    // value picks the NativeAdLayout.
                    if (ValuePreferencesHelper.instance.appGroundState) {
                        if (adType == "admob") {
                            findViewById<TemplateView>(R.id.adTemplate).visibility = View.VISIBLE
                        } else {
                            findViewById<NativeAdLayout>(R.id.nativeAdContainer).visibility =
                                View.VISIBLE
                        }
                        mHandler.removeMessages(MSG_TURN_TO_MAIN)
                        findViewById<RelativeLayout>(R.id.adSplashRl).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.adCloseRl).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.adSkip).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.adClose).visibility = View.GONE
                        isCountDown = false
                        setCountDownTimer()
                    }
                }

                override fun IADLoaded() {
                    mHandler.removeMessages(MSG_TURN_TO_MAIN)
                }

                // Unlike the cached path, closing the interstitial here only finishes the screen,
                // after 300 ms, without opening MainVpnActivity.
                override fun IADClose() {
                    GlobalScope.launch {
                        delay(300)
                        finish()
                    }
                }

                // This callback cancels the timeout and closes the splash right away.
                override fun OADLoaded() {
                    mHandler.removeMessages(MSG_TURN_TO_MAIN)
                    finish()
                }
            })
        SplashAdController.getInstance().loadAndShowAd(
            this@AdSplashActivity,
            findViewById<TemplateView>(R.id.adTemplate),
            findViewById<NativeAdLayout>(R.id.nativeAdContainer)
        )
    }

    /**
     * Counts down 5000 ms in 1000 ms ticks, and onTick shows the whole seconds left, so 4980 /
     * 1000 gives 4. The timer is kept in countDownTimer so that onDestroy can cancel it.
     */
    fun setCountDownTimer() {
        countDownTimer = object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.adSkip).setText((millisUntilFinished / 1000).toString())
            }

            // When the countdown ends, the counter is swapped for the close icon, and the flag it
            // sets lets the click listener finish the screen.
            override fun onFinish() {
                isCountDown = true
                findViewById<TextView>(R.id.adSkip).visibility = View.GONE
                findViewById<ImageView>(R.id.adClose).visibility = View.VISIBLE
            }

        }.start()
    }

    /**
     * Prefixes each message with the class's simple name before passing it to MyLogUtils.
     */
    fun log(msg: String) {
        MyLogUtils.getInstance().logi(this.javaClass.simpleName + "--" + msg)
    }
}
