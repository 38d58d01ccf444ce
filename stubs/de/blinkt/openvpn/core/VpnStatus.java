// Stand-in (stubs/) for the OpenVPN client core's state broadcaster.
package de.blinkt.openvpn.core;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    private VpnStatus() {
    }

    public interface StateListener {
        void updateState(String state, String message);
    }

    public static void addStateListener(StateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Tells every listener at once, on the calling thread.
     */
    public static void updateStateString(String state, String message) {
        for (StateListener listener : stateListeners) {
            listener.updateState(state, message);
        }
    }
}
