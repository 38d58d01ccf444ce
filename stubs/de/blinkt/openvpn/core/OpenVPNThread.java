// Stand-in (stubs/) for the OpenVPN client core's tunnel thread: reports states later on the main looper; no traffic, no tun device.
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class OpenVPNThread {

    /**
     * Each start or stop begins a new session; reports still pending for an older one are dropped.
     */
    private static final AtomicInteger session = new AtomicInteger();

    private OpenVPNThread() {
    }

    /**
     * Used by OpenVpnApi.startVpn; a null remoteHost means the config has no remote.
     */
    public static void start(String remoteHost, String country) {
        int id = session.incrementAndGet();
        if (remoteHost == null) {
            report(id, "NOPROCESS", "No remote server in the VPN configuration");
            return;
        }
        report(id, "CONNECTING", "Connecting to " + remoteHost + " (" + country + ")");
        report(id, "CONNECTED", "Connected to " + remoteHost);
    }

    public static void stop() {
        report(session.incrementAndGet(), "NOPROCESS", "VPN stopped");
    }

    private static void report(int id, String state, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == session.get()) {
                VpnStatus.updateStateString(state, message);
            }
        });
    }
}
