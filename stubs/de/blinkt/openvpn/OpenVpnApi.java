// Stand-in (stubs/) for the OpenVPN client core's API: a tunnel "connects" when the config names a remote; no traffic, no tun device.
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNThread;

public class OpenVpnApi {

    private OpenVpnApi() {
    }

    /**
     * Reports CONNECTING then CONNECTED to VpnStatus listeners, later on the main looper, when the
     * config has a "remote <host> ..." line; otherwise NOPROCESS with the reason.
     */
    public static void startVpn(Context context, String config, String country, String username,
                                String password) {
        OpenVPNThread.start(findRemoteHost(config), country);
    }

    private static String findRemoteHost(String config) {
        if (config == null) {
            return null;
        }
        for (String line : config.split("\\r?\\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length >= 2 && words[0].equals("remote")) {
                return words[1];
            }
        }
        return null;
    }
}
