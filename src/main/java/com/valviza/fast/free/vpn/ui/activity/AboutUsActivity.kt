/*
 * Shows the About screen, where the close icon, terms and privacy links and the app version label
 * route through one click handler. Tapping the version label six times within 2.5 seconds flips
 * the debug flag held by MyLogUtils and shows a toast naming the new state. requestPermission asks
 * for all-files storage access and flips the same flag once it is granted.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.ui.activity.base.BaseActivity
import com.valviza.fast.free.vpn.utils.MyLogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AboutUsActivity : BaseActivity(),View.OnClickListener{

    /**
     * CLICK_COUNTS sets both how many taps are needed and the size of the tap-time buffers.
     */
    companion object {
        private const val CLICK_COUNTS = 6
        private const val CLICK_EFFECT_DURATION = 2500L

        /**
         * Launches the screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    //连续点击版本号的时间记录，在规定时间内点击满 CLICK_COUNTS 次则切换debug模式
    private var mHits = LongArray(CLICK_COUNTS)

    /**
     * Same size as mHits, so it holds CLICK_COUNTS timestamps.
     */
    private var mBackToDesktop = LongArray(CLICK_COUNTS)

    override fun getLayoutId(): Int {
        return R.layout.activity_aboutus_layout
    }

    /**
     * The version text is built by string concatenation, so the lint warning is suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        findViewById<ImageView>(R.id.serverBackIv).setOnClickListener(this)
        findViewById<TextView>(R.id.aboutUsTerms).setOnClickListener(this)
        findViewById<TextView>(R.id.aboutUsPolicy).setOnClickListener(this)
        findViewById<TextView>(R.id.aboutUsAppVersion).setOnClickListener(this)

        // If versionName is null, the string template shows "Vnull".
        val versionName: String? = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.aboutUsAppVersion).text = "V$versionName"
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.serverBackIv -> {
                finish()

            }

            R.id.aboutUsTerms -> {
                WebViewActivity.start(this, WebViewActivity.TERMSOFSERVICE)

            }

            R.id.aboutUsPolicy -> {
                WebViewActivity.start(this, WebViewActivity.PRIVACYPOLICY)

            }

            R.id.aboutUsAppVersion -> {
                continuousClick()

            }
        }
    }

    /**
     * mHits is a sliding window of the last six tap times, and the newest tap goes in the last
     * slot. Once the oldest entry is no more than 2500 ms old, six taps have landed inside the
     * window. For example, taps at 1000, 1400, 1800, 2200, 2600 and 3000 ms put 1000 in slot 0,
     * and 1000 >= 3000 - 2500, so debug mode toggles.
     */
    private fun continuousClick() {
        //每次点击时，数组向前移动一位
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        //为数组最后一位赋值
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        // After a toggle the array is replaced with zeros, so the next toggle needs six fresh
        // taps.
        if (mHits[0] >= SystemClock.uptimeMillis() - CLICK_EFFECT_DURATION ) {
            // 当连续点击的时间小于规定的时间时执行
            mHits = LongArray(CLICK_COUNTS) //重新初始化数组

            if (MyLogUtils.getInstance().isDebug()) {
                Toast.makeText(this@AboutUsActivity, "关闭了debug模式", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@AboutUsActivity, "开启了debug模式", Toast.LENGTH_SHORT).show()
            }
            // The toast reads the flag before this line flips it, so its text names the new state.
            MyLogUtils.getInstance().setDebug(!MyLogUtils.getInstance().isDebug())
        }
    }

    /**
     * If access is denied without "don't ask again", the request is repeated every 2 seconds until
     * it is granted or the activity is destroyed.
     */
    fun requestPermission() {
        XXPermissions.with(this)
            // 申请单个权限
            .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // The flag is toggled only when every requested permission was granted.
                    if (allGranted) {
                        if (MyLogUtils.getInstance().isDebug()) {
                            Toast.makeText(this@AboutUsActivity, "关闭了debug模式", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@AboutUsActivity, "开启了debug模式", Toast.LENGTH_SHORT).show()
                        }
                        MyLogUtils.getInstance().setDebug(!MyLogUtils.getInstance().isDebug())
                        return
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        Toast.makeText(this@AboutUsActivity, "被永久拒绝授权，请手动授予存储权限", Toast.LENGTH_SHORT).show()
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(this@AboutUsActivity, permissions)
                    } else {
                        Toast.makeText(this@AboutUsActivity, "Permission denied!Please accept it", Toast.LENGTH_SHORT).show()
                        // GlobalScope is not bound to the activity, so the isDestroyed check stops
                        // a retry after the screen closes. runOnUiThread moves the new request
                        // back to the main thread.
                        GlobalScope.launch {
                            delay(2000)
                            // 延时执行的代码
                            if (!this@AboutUsActivity.isDestroyed) {
                                runOnUiThread {
                                    requestPermission()
                                }
                            }
                        }
                    }
                }
            })
    }
}
