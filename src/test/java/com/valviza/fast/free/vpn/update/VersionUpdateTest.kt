/*
 * Covers VersionUtil's update path. downApk downloads an APK and reports progress and outcome in
 * the main screen's version label. It installs the file only if install permission is granted and
 * the archive names this app's package with the installed app's signatures; without permission a
 * dialog appears instead. compareVersion tells whether a version is newer.
 */
package com.valviza.fast.free.vpn.update

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.valviza.fast.free.vpn.R
import com.valviza.fast.free.vpn.TestApp
import com.valviza.fast.free.vpn.ui.activity.MainVpnActivity
import com.valviza.fast.free.vpn.utils.VersionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    private val sig = arrayOf(Signature("0a0b"))

    private fun archive(name: String, signatures: Array<Signature>) =
        PackageInfo().apply { packageName = name; this.signatures = signatures }

    private fun main(): MainVpnActivity {
        val activity = Robolectric.buildActivity(MainVpnActivity::class.java).setup().get()
        // Gives the installed app the signatures in sig, so archives built with sig match and any
        // other set does not.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).signatures = sig
        return activity
    }

    @Test
    fun downloadShowsProgressThenInstallsAnApkSignedLikeTheApp() {
        val app = TestApp.start()
        val activity = main()
        val pm = shadowOf(app.packageManager)
        pm.setCanRequestPackageInstalls(true)
        val version = activity.findViewById<TextView>(R.id.mainContentVersion)
        val half = CountDownLatch(1)
        // Port 0 lets the system pick a free port, which is read back when the download address is
        // built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/a.apk") {
            // Announces 2000 bytes but sends only the first 1000, then blocks on the latch. The
            // download holds at exactly 1000 / 2000 = 50% until the test releases it.
            it.sendResponseHeaders(200, 2000)
            it.responseBody.apply { write(ByteArray(1000)); flush(); half.await(); write(ByteArray(1000)); close() }
        }
        server.start()
        try {
            VersionUtil.downApk(activity, "http://127.0.0.1:${server.address.port}/a.apk", "9.9.9")
            TestApp.until { version.text == "Downloading update: 50%" }
            assertEquals(View.VISIBLE, version.visibility)
            // The download is saved under fastvpn/apk in the external files directory with a name
            // ending in the version. single fails unless exactly one file matches.
            val apk = File(activity.getExternalFilesDir(null), "fastvpn/apk").listFiles()!!.single { it.name.endsWith("-9.9.9.apk") }
            // Registered while the download is held, so the archive info exists before the install
            // step looks it up.
            pm.setPackageArchiveInfo(apk.absolutePath, archive(app.packageName, sig))
            half.countDown()
            TestApp.until { version.text == "Update downloaded" }
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals(Uri.fromFile(apk), install.data)
            assertEquals("Installing program", ShadowToast.getTextOfLatestToast())
        } finally {
            half.countDown()
            server.stop(0)
        }
    }

    @Test
    fun compareVersionIsTrueOnlyForAHigherVersion() {
        TestApp.start()
        assertTrue(VersionUtil.compareVersion("1.0.6", "1.0.7"))
        assertFalse(VersionUtil.compareVersion("1.0.6", "1.0.6"))
        assertFalse(VersionUtil.compareVersion("1.0.7", "1.0.6"))
        // Parts are compared as numbers: 1 = 1, then 10 < 11 decides, so the shorter version
        // string still counts as higher.
        assertTrue(VersionUtil.compareVersion("1.10.0", "1.11"))
    }

    @Test
    fun aFailedDownloadOrADeniedPermissionInstallsNothing() {
        val app = TestApp.start()
        val activity = main()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val version = activity.findViewById<TextView>(R.id.mainContentVersion)
        VersionUtil.downApk(activity, File(app.cacheDir, "missing.apk").toURI().toString(), "9.9.7")
        TestApp.until { version.text == "Update download failed" }

        val source = File(app.cacheDir, "new.apk").apply { writeBytes(ByteArray(10)) }
        // A real ten-byte file reaches the install step, where the denied permission shows a
        // dialog. Refusing the dialog leaves a toast and starts nothing.
        VersionUtil.downApk(activity, source.toURI().toString(), "9.9.8")
        TestApp.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Install permission needed", dialog.findViewById<TextView>(R.id.alertTitle).text)
        dialog.findViewById<TextView>(R.id.alertNegativeBtn).performClick()
        assertEquals("You have refused to install", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun onlyAnArchiveOfThisAppWithItsSignaturesIsInstalled() {
        val app = TestApp.start()
        val activity = main()
        val pm = shadowOf(app.packageManager)
        val apk = File(app.cacheDir, "new.apk").apply { writeBytes(ByteArray(10)) }.absolutePath
        // Three rejected cases share one path: no archive info registered at all, this package
        // with a different signature, and another package with the right signature.
        for (info in listOf(null, archive(app.packageName, arrayOf(Signature("0c"))), archive("other", sig))) {
            if (info != null) pm.setPackageArchiveInfo(apk, info)
            VersionUtil.initstallApk(activity, apk)
            assertEquals("Installation failed", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }
}
