/*
 * Shows a full-screen ad page with a three-second countdown, and taps do nothing until the
 * countdown ends. The CountDownTimer updates the remaining-time label and then clears
 * isShowString. After that, a tap on the layout opens MainVpnActivity.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ui.activity.base.BaseActivity

class AdFullActivity : BaseActivity(), View.OnClickListener{

    /**
     * These constants are the values callers pass as turnFlag.
     */
    companion object {
        const val SPLASH_TO_HERE = 1
        const val CONNECT_TO_HERE = 2

        fun start(context: Context, turnFlag: Int) {

            val intent = Intent(context, AdFullActivity::class.java)
            // The flag is stored as an extra under the key "turnFlag".
            intent.putExtra("turnFlag", turnFlag)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad_full_layout
    }

    /**
     * Stays true while the countdown is running and blocks clicks.
     */
    private var isShowString = true

    override fun initViews() {
        findViewById<LinearLayout>(R.id.adFullLl).setOnClickListener(this)
        initCountTime()
    }

    private fun initCountTime() {
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 2400 ms left shows as "after 2s".
                findViewById<TextView>(R.id.adFullRemain).text = " after " + millisUntilFinished / 1000 + "s"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.adFullRemain).visibility = View.GONE
                isShowString = false
            }
        }.start()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.adFullLl -> {
                // Taps made before onFinish are ignored.
                if (isShowString) return
                MainVpnActivity.start(this)
            }

        }
    }
}
