package de.blinkt.openvpn.core;

import android.app.Application;

import com.quatevik.horsent.platform.data.DevicePreferencesHelper;
import com.valviza.fast.free.vpn.ad.AdManager;

import java.util.UUID;

public class App extends Application {

    public static App INSTANCE;
    /**
     * Set once remote config has been fetched, so it is fetched only once per process.
     */
    public static boolean isUpdateFirebase = false;
    public static String device_id;

    public static App getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        initDeviceId();
        AdManager.getInstance().init();
    }

    /**
     * The id and its creation time are made on first launch and kept from then on.
     */
    private void initDeviceId() {
        DevicePreferencesHelper helper = DevicePreferencesHelper.Companion.getInstance();
        String deviceId = helper.getDeviceId();
        if ("NULL".equals(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            helper.setDeviceId(deviceId);
            helper.setDeviceCreatTime(String.valueOf(System.currentTimeMillis()));
        }
        device_id = deviceId;
    }
}
