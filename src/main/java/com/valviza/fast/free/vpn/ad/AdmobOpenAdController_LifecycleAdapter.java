/*
 * Routes process lifecycle events to AdmobOpenAdController: ON_START calls its onStart, and every
 * other event, including the catch-all pass, does nothing. When a MethodCallsLogger is given,
 * onStart runs only if the logger approves the call, which lets it block a repeated call within
 * one dispatch.
 */
package com.valviza.fast.free.vpn.ad;

import androidx.annotation.Nullable;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdmobOpenAdController_LifecycleAdapter implements GeneratedAdapter {
    final AdmobOpenAdController mReceiver;

    AdmobOpenAdController_LifecycleAdapter(AdmobOpenAdController receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, @Nullable MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
