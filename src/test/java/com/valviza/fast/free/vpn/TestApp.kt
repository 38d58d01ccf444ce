/*
 * Gives each Robolectric test a first-launch start of the app and ways to wait on asynchronous
 * work. Singletons and listeners left by earlier tests are dropped by reflection, stored
 * preferences are cleared, and the remote config source is chosen before the App exists. The
 * paused main looper is then advanced in real-time steps by idle and until, and next follows the
 * activities the app starts.
 */
package com.valviza.fast.free.vpn

import android.app.Activity
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.quatevik.horsent.platform.data.AppPreferencesHelper
import com.quatevik.horsent.platform.data.ConnecPreferencesHelper
import com.quatevik.horsent.platform.data.DevicePreferencesHelper
import com.quatevik.horsent.platform.data.ValuePreferencesHelper
import com.valviza.fast.free.vpn.ad.AdManager
import com.valviza.fast.free.vpn.ad.AdmobOpenAdController
import com.valviza.fast.free.vpn.ad.activityad.ConnectResultAdController
import com.valviza.fast.free.vpn.ad.activityad.ConnectionAdController
import com.valviza.fast.free.vpn.ad.activityad.MainAdController
import com.valviza.fast.free.vpn.ad.activityad.ServerAdController
import com.valviza.fast.free.vpn.ad.activityad.SplashAdController
import com.valviza.fast.free.vpn.utils.MyLogUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.blinkt.openvpn.core.App
import de.blinkt.openvpn.core.VpnStatus
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the app as a new process would: the JVM's statics from earlier tests are cleared, then App
 * comes from the manifest (lazyApplication=ON) with the lifecycle-process provider, and remote config
 * is read from a file through the remoteconfig.url setting.
 */
object TestApp {

    /**
     * reset runs first, so the provider and the App both see cleared statics and the chosen remote
     * config.
     */
    fun start(remoteConfig: String? = null): App {
        reset(remoteConfig)
        // Same provider and authority as AppStart registers.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java,
                "com.valviza.fast.free.vpn.lifecycle-process")
        // The cast throws if the manifest names another Application class.
        return RuntimeEnvironment.getApplication() as App
    }

    /** Clears what a new process would not have; the app is not created yet. */
    fun reset(remoteConfig: String? = null) {
        // Each listed type keeps its singleton in a static INSTANCE field; nulling it drops the
        // object an earlier test left behind.
        for (type in listOf(AdManager::class.java, SplashAdController::class.java, MainAdController::class.java,
                ServerAdController::class.java, ConnectionAdController::class.java, ConnectResultAdController::class.java,
                MyLogUtils::class.java)) {
            setStatic(type, "INSTANCE", null)
        }
        // Clears a true value left by an ad still showing in an earlier test.
        setStatic(AdmobOpenAdController::class.java, "isShowingAd", false)
        // Dropping the cached instance lets the next one use the URL property set at the end of
        // this method.
        setStatic(FirebaseRemoteConfig::class.java, "instance", null)
        // A new default EventBus is created on the next getDefault, without subscribers registered
        // by earlier activities.
        setStatic(EventBus::class.java, "defaultInstance", null)
        // Same for receivers registered on the local broadcast manager.
        setStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java, "mInstance", null)
        (getStatic(VpnStatus::class.java, "stateListeners") as MutableList<*>).clear()
        App.isUpdateFirebase = false
        // A non-null INSTANCE means an earlier test created the app; its preference helpers are
        // kept and only their stored values are wiped, with commit so the wipe is written before
        // anything reads again.
        if (App.INSTANCE != null) {
            for (helper in listOf(ValuePreferencesHelper.instance, ConnecPreferencesHelper.instance,
                    AppPreferencesHelper.instance, DevicePreferencesHelper.instance)) {
                val field = helper.javaClass.getDeclaredField("mPreferences").apply { isAccessible = true }
                (field.get(helper) as SharedPreferences).edit().clear().commit()
            }
        }
        // ProcessLifecycleOwner is one per process; its counters and flags go back to their
        // starting values and it gets a new registry in the INITIALIZED state, so the first
        // activity of this test brings the process to STARTED and RESUMED again.
        val owner = ProcessLifecycleOwner.get()
        for ((name, value) in listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true,
                "mStopSent" to true, "mRegistry" to LifecycleRegistry(owner))) {
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        if (remoteConfig == null) {
            // With no config given the property is removed, so no file from an earlier test is
            // served.
            System.clearProperty(FirebaseRemoteConfig.URL_PROPERTY)
        } else {
            // The temporary file is removed when the JVM exits; its file: URI goes into the
            // property.
            val file = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
            file.writeText(remoteConfig)
            System.setProperty(FirebaseRemoteConfig.URL_PROPERTY, file.toURI().toString())
        }
    }

    /** Runs the main looper in step with real time, for background threads and coroutines. */
    fun idle(ms: Long) {
        // Time is spent in whole 50 ms steps, rounded up: 120 ms runs three steps, 0 runs none.
        var left = ms
        while (left > 0) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            left -= 50
        }
    }

    /** Idles until the condition holds, failing after the limit. */
    fun until(limitMs: Long = 15000, condition: () -> Boolean) {
        var left = limitMs
        // Checked before each wait, so a condition already true returns at once; with 15000 ms it
        // fails on the check after 300 waits.
        while (!condition()) {
            check(left > 0) { "condition not reached in $limitMs ms" }
            idle(50)
            left -= 50
        }
    }

    /** The next activity the app started, created and resumed as Android would. */
    fun next(): Activity {
        // Takes the intent off the queue, so two calls follow two different starts.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        checkNotNull(intent) { "no activity was started" }
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * A null receiver works because the fields are static; a wrong name throws
     * NoSuchFieldException.
     */
    private fun setStatic(type: Class<*>, name: String, value: Any?) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    private fun getStatic(type: Class<*>, name: String): Any =
        type.getDeclaredField(name).apply { isAccessible = true }.get(null)
}
