/*
 * A contract for an ad wrapper with load, show, load-failure and close callbacks.
 */
package com.valviza.fast.free.vpn.ad;

public interface AdLibInterface {
    void load();

    void show();

    void loadFail();

    void close();
}
