/*
 * Checks WebViewActivity. The page loads its address, and the page's client keeps a tapped link
 * inside the same WebView. The back key steps back through history before closing the page, and
 * each style constant passed to start selects its own address.
 */
package com.valviza.fast.free.vpn.ui

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.AboutUsActivity
import com.valviza.fast.free.vpn.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    private fun about(): AboutUsActivity {
        TestApp.start()
        return Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
    }

    /**
     * Sends a full press, key down then key up, as a hardware back key does.
     */
    private fun back(page: WebViewActivity) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
        .forEach { page.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }

    @Test
    fun aLinkOpensInThePageAndBackStepsBackBeforeClosing() {
        about().findViewById<View>(R.id.aboutUsTerms).performClick()
        val page = TestApp.next() as WebViewActivity
        val terms = "https://sites.google.com/view/example-site/home/termsofservice"
        val web = page.findViewById<WebView>(R.id.webViews)
        assertEquals(terms, shadowOf(web).lastLoadedUrl)
        // Builds the request as a dynamic proxy: getUrl gives the link and every other method
        // returns null. A null return throws on unboxing for the boolean getters, so the client
        // may read nothing but the URL.
        val link = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
            if (m.name == "getUrl") Uri.parse("https://example.com/a") else null } as WebResourceRequest
        // True means the client kept the link, and lastLoadedUrl shows that it loaded the link
        // into this view.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        assertEquals("https://example.com/a", shadowOf(web).lastLoadedUrl)
        // the shadow keeps no history of its own: record the two pages as the engine would
        listOf(terms, "https://example.com/a").forEach(shadowOf(web)::pushEntryToHistory)
        // With two history entries, the first back returns to the terms page and keeps the
        // activity open; the second finishes it.
        back(page)
        assertFalse(page.isFinishing)
        assertEquals(terms, web.originalUrl)
        back(page)
        assertTrue(page.isFinishing)
    }

    @Test
    fun eachStyleHasItsUrlAndAnUnknownOneNone() {
        val about = about()
        for ((style, url) in listOf(WebViewActivity.FEEDBOOK to "http://www.baidu.com/",
                WebViewActivity.FACEBOOK to "https://www.facebook.com/example-page/",
                WebViewActivity.PRIVACYPOLICY to "https://sites.google.com/view/example-site/home/privacypolicy",
                0 to "")) {
            WebViewActivity.start(about, style)
            assertEquals(url, (TestApp.next() as WebViewActivity).url)
        }
    }
}
