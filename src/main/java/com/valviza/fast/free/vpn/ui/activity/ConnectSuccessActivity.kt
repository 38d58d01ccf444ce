/*
 * Shows a result screen after a VPN connect or disconnect, picked by an int extra that start puts
 * into the launching intent. initViews reads that extra into state first. initUi then fills the
 * status image, colors, signal or duration text and country from the preference helpers.
 * downLoadAd registers a listener on the shared ConnectResultAdController and requests the ad type
 * that matches state, and onDestroy releases that ad. Clicks go through onClick, which either
 * finishes the screen or opens the app's store page.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.ads.NativeAdLayout
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ad.activityad.ConnectResultAdController
import com.valviza.fast.free.vpn.ad.admob.nativetemplate.TemplateView
import com.valviza.fast.free.vpn.ui.activity.base.BaseActivity
import com.valviza.fast.free.vpn.utils.CountryIconUtil
import com.valviza.fast.free.vpn.utils.MyLogUtils
import com.valviza.fast.free.vpn.utils.TimeUtil
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.willy.ratingbar.BaseRatingBar
import com.willy.ratingbar.ScaleRatingBar
import java.util.Date

class ConnectSuccessActivity : BaseActivity(), View.OnClickListener {
    /**
     * Only equality with CONNECT_STATE is ever tested, so every other int is handled as a
     * disconnect.
     */
    private var state = CONNECT_STATE
    override fun onDestroy() {
        super.onDestroy()
        // The ad lives on the controller singleton rather than on this activity, so it is released
        // explicitly here when the screen goes away.
        ConnectResultAdController.getInstance().releaseAd()
    }

    override fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener(this)
        val mRatingBar = findViewById<ScaleRatingBar>(R.id.simpleRatingBar)
        mRatingBar.setOnRatingChangeListener(
            BaseRatingBar.OnRatingChangeListener { ratingBar, rating, fromUser -> Log.e("ConnectSuccessActivity", "onRatingChange: " + rating) })
        findViewById<View>(R.id.connectRating).setOnClickListener(this)
        // A missing extra gives 0, which replaces the field's initial CONNECT_STATE. Any value but
        // CONNECT_STATE, including 0 and DISCONNECT_STATE, takes the disconnected path. This must
        // run before initUi and downLoadAd, since both branch on state.
        state = intent.getIntExtra("state", 0)
        initUi()
        downLoadAd()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_connect_success_layout
    }

    private fun downLoadAd() {
        ConnectResultAdController.getInstance()
            .setConnectedAdListener(object : ConnectResultAdController.ConnectedAdListener {
                override fun NADLoaded(type: String?) {
                    if (ValuePreferencesHelper.instance.appGroundState) {
                        if ("admob" == type) {
                            val templateView =
                                findViewById<TemplateView>(R.id.template)
                            templateView.visibility = View.VISIBLE
                        } else {
                            val adLayout = findViewById<NativeAdLayout>(R.id.connectSuccessNativeAd)
                            adLayout.visibility = View.VISIBLE
                        }
                    }
                }
            })
        // Both calls pass the same template and native layout; only the AdType differs between the
        // two branches.
        if (state == CONNECT_STATE) {
            ConnectResultAdController.getInstance().loadAndShowAd(
                this,
                findViewById<TemplateView>(R.id.template),
                ConnectResultAdController.AdType.CONNECTED_RESULT,
                findViewById<NativeAdLayout>(R.id.connectSuccessNativeAd)
            )
        } else {
            ConnectResultAdController.getInstance().loadAndShowAd(
                this,
                findViewById<TemplateView>(R.id.template),
                ConnectResultAdController.AdType.DISCONNECTED_RESULT,
                findViewById<NativeAdLayout>(R.id.connectSuccessNativeAd)
            )
        }
    }

    private fun initUi() {
        if (state == CONNECT_STATE) {
            findViewById<ImageView>(R.id.connectImage).setImageResource(R.mipmap.ic_connect_success)
            findViewById<TextView>(R.id.connectState).setTextColor(
                resources.getColor(
                    R.color.colorSuccess
                )
            )
            findViewById<TextView>(R.id.connectState).text =
                resources.getString(R.string.connect_tip1)
            findViewById<TextView>(R.id.connectInfoSig).setTextColor(
                resources.getColor(
                    R.color.colorSuccess
                )
            )
            // The stored signal is shown with "ms" appended, so a stored "85" displays as "85ms".
            findViewById<TextView>(R.id.connectInfoSig).text =
                ConnecPreferencesHelper.instance.signal + "ms"
        } else {
            findViewById<ImageView>(R.id.connectImage).setImageResource(R.mipmap.ic_disconnect)
            findViewById<TextView>(R.id.connectState).setTextColor(
                resources.getColor(
                    R.color.colorDisconnect1
                )
            )
            findViewById<TextView>(R.id.connectState).text =
                resources.getString(R.string.connect_tip3)
            findViewById<TextView>(R.id.connectInfoSig).setTextColor(
                resources.getColor(
                    R.color.colorDisconnect1
                )
            )
            // A vpnConnectTime of 0 is taken as no recorded start and shows a fixed zero duration.
            // Otherwise the elapsed time is now minus the stored start in milliseconds: a start of
            // 1,000,000 and a current time of 1,065,000 pass 65,000 to stampToHMS.
            if (ValuePreferencesHelper.instance.vpnConnectTime == 0L) {
                findViewById<TextView>(R.id.connectInfoSig).text = "Duration: 0ms"
            } else {
                findViewById<TextView>(R.id.connectInfoSig).text =
                    "Duration: " + TimeUtil.stampToHMS(
                        Date().time
                                - ValuePreferencesHelper.instance.vpnConnectTime
                    )
            }
        }
        // The country icon and name are filled in for both states from the same preference helper.
        findViewById<ImageView>(R.id.connectInfoImg).setImageBitmap(
            BitmapFactory.decodeResource(
                resources,
                CountryIconUtil.setIcon(ConnecPreferencesHelper.instance.country)
            )
        )
        findViewById<TextView>(R.id.connectInfoCountry).text =
            ConnecPreferencesHelper.instance.countryName
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.connectRating -> turnToGooglePlay()
            R.id.back -> {
                finish()
            }
        }
    }

    private fun turnToGooglePlay() {
        // The market scheme is tried first. If nothing handles it, the same intent is retried with
        // the https store URL, and if that also fails to resolve, nothing happens.
        val uri = Uri.parse("market://details?id=" + packageName)
        val storeIntent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity returns null when no installed app can handle the intent, which keeps
        // startActivity from throwing ActivityNotFoundException.
        if (storeIntent.resolveActivity(applicationContext!!.packageManager) != null) {
            startActivity(storeIntent)
        } else {
            storeIntent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            if (storeIntent.resolveActivity(applicationContext!!.packageManager) != null) {
                startActivity(storeIntent)
            }
        }
    }

    private fun log(msg: String) {
        // Each message is prefixed with the runtime class's simple name, for example
        // "ConnectSuccessActivity--msg".
        MyLogUtils.getInstance().logi(this.javaClass.simpleName + "--" + msg)
    }

    companion object {
        const val CONNECT_STATE = 1
        const val DISCONNECT_STATE = 2
        /**
         * The value is stored under the key "state", the same key initViews reads back. Callers
         * are expected to pass CONNECT_STATE or DISCONNECT_STATE.
         */
        fun start(context: Context, state: Int) {
            val intent = Intent(context, ConnectSuccessActivity::class.java)
            intent.putExtra("state", state)
            context.startActivity(intent)
        }
    }
}
