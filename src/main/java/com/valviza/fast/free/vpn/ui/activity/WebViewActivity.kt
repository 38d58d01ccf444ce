/*
 * Shows one of four fixed web pages in a full-screen WebView, chosen by an integer "style" extra
 * that start passes in. A spinner covers each page while it loads, and followed links open inside
 * the same view. The back key steps through page history before closing the screen. On destroy the
 * WebView is blanked, detached and destroyed.
 */
package com.valviza.fast.free.vpn.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.github.ybq.android.spinkit.SpinKitView
import com.valviza.fast.free.vpn.R

class WebViewActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * The four style codes can be read from outside but set only inside the class. start and
     * initUrl compare against the same values.
     */
    companion object {
        var FEEDBOOK = 1
            private set

        var FACEBOOK = 2
            private set

        var PRIVACYPOLICY = 3
            private set

        var TERMSOFSERVICE = 4
            private set


        /**
         * style 1 feedBook
         * style 2 faceBook
         * style 3 privacyPolicy
         * style 4 termsOfService
         */
        fun start(context: Context, style: Int) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("style", style)
            context.startActivity(intent)
        }
    }

    var url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_layout)
        findViewById<ImageView>(R.id.serverBackIv).setOnClickListener(this)
        initUrl()
        webViewSetting()
    }


    private fun initUrl() {
        // A missing extra defaults to 0, which matches no style, so url keeps its initial value.
        var intExtra = intent.getIntExtra("style", 0)
        if (intExtra == FEEDBOOK) {
            url = "http://www.baidu.com/"
        } else if (intExtra == FACEBOOK) {
            url = "https://www.facebook.com/example-page/"
        } else if (intExtra == PRIVACYPOLICY) {
            url = "https://sites.google.com/view/example-site/home/privacypolicy"
        } else if (intExtra == TERMSOFSERVICE) {
            url = "https://sites.google.com/view/example-site/home/termsofservice"
        }
    }

    private fun webViewSetting() {
        val webSettings: WebSettings = findViewById<WebView>(R.id.webViews).settings
        // JavaScript, DOM storage, pop-up windows and wide-viewport zoom are turned on for the
        // loaded pages. Pinch zoom works, but the on-screen zoom buttons are hidden.
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Uses a cached copy whenever one exists, even if it has expired, and goes to the network
        // only when nothing is cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.useWideViewPort = true
        findViewById<WebView>(R.id.webViews).loadUrl(url)
        findViewById<WebView>(R.id.webViews).webViewClient = object : WebViewClient() {
            // Each page start shows the spinner, and the matching finish hides it. This also
            // applies to links followed inside the view.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                findViewById<SpinKitView>(R.id.loadingView).visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<SpinKitView>(R.id.loadingView).visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Loading the request here and returning true keeps every link inside this WebView
                // instead of passing it to another app.
                view?.loadUrl(request?.url.toString())
                return true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // On API 21 and above, mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, so secure pages may
                // load insecure sub-resources from then on.
                if (Build.VERSION.SDK_INT >= 21) {
                    webSettings.mixedContentMode = 0
                }
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes to the previous page while history exists. Only when history is empty
        // does the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WebView>(R.id.webViews).canGoBack()) {
                findViewById<WebView>(R.id.webViews).goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    override fun onDestroy() {
        // Loads a blank page and clears history before removing the view from its parent, and
        // destroy is called only after the view is detached. super.onDestroy runs last.
        if (findViewById<WebView>(R.id.webViews) != null) {
            findViewById<WebView>(R.id.webViews).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            findViewById<WebView>(R.id.webViews).clearHistory();
            val webView = findViewById<WebView>(R.id.webViews)
            (webView.getParent() as ViewGroup).removeView(webView);
            webView.destroy();
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // The back icon is the only view with this listener, so this is the only id handled.
        if (v?.id == R.id.serverBackIv) {
            finish()
        }
    }
}
