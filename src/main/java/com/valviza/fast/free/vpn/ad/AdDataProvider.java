/*
 * Loads the ad placement list and related settings on a background thread. It first restores the
 * ad list last saved in preferences. Then, once per process, it fetches Firebase Remote Config and
 * writes changed values back to preferences. Only the ad list is kept in memory; the server list,
 * VPN profile text and ad wait times go straight to preferences. The placement getters read
 * whatever list is loaded when they are called, so before the thread and callback finish they
 * return either empty lists or the saved list.
 */
package com.valviza.fast.free.vpn.ad;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.valviza.fast.free.vpn.entity.AdEntity;
import com.valviza.fast.free.vpn.entity.AdListEntity;
import com.valviza.fast.free.vpn.entity.OpenVpnConfig;
import com.valviza.fast.free.vpn.entity.TimeOutConfig;
import com.valviza.fast.free.vpn.utils.MyLogUtils;
import com.quatevik.horsent.platform.data.ValuePreferencesHelper;

import de.blinkt.openvpn.core.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdDataProvider {

    /**
     * Null until a saved or fetched ad list has been parsed. It is written by the loader thread
     * and by the fetch callback, and read by the getters.
     */
    private AdListEntity adListEntity;

    /**
     * Construction starts loading at once, so a new instance holds no list until the thread fills
     * it.
     */
    public AdDataProvider() {
        getData();
    }

    /**
     * Each call reloads the saved list, but once App.isUpdateFirebase is true it skips the remote
     * fetch.
     */
    public void getData() {
        new Thread(() -> {
            //本地存储的广告信息
            String adMsg = ValuePreferencesHelper.Companion.getInstance().getAdList();
            // An empty saved string means nothing has been stored yet, so the field keeps its
            // earlier value, which is null on a first run.
            if (!adMsg.isEmpty()) {
                Gson gson = new Gson();
                adListEntity = gson.fromJson(adMsg, AdListEntity.class);
            }

            //判断是否已经从firebase拉取信息
            //App.isUpdateFirebase为类变量，进程存活期间只从firebase成功拉取一次数据。
            if (App.isUpdateFirebase) {
                // The flag is set only after a successful fetch, so a failed attempt is tried
                // again on the next call.
                return;
            }
            log("[开始firebase拉去广告列表和信息]");
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            //FIR拉取数据
            mFirebaseRemoteConfig.fetchAndActivate().
                    addOnCompleteListener(task -> {
                        log("[firebase拉去广告信息回调] isSuccess = " + task.isSuccessful());
                        if (task.getException() != null) {
                            log("[firebase拉去广告信息回调] 错误 = " + task.getException().getMessage());
                        }
                        // On failure nothing is written and the flag stays false, so the values
                        // already saved stay in force.
                        if (task.isSuccessful()) {
                            App.isUpdateFirebase = true;
                            String adResult = mFirebaseRemoteConfig.getString("ad_config_new_android_1");
                            String launchWaiteTime = mFirebaseRemoteConfig.getString("launch_waite_second");
                            mFirebaseRemoteConfig.getString("enterForgroundLaunchAdsShowDuration");

                            //广告列表
                            if (!TextUtils.isEmpty(adResult) && !ValuePreferencesHelper.Companion.getInstance().getAdList().equals(adResult)) {
                                // The list is saved and parsed again only when it is non-empty and
                                // differs from the saved copy, so an unchanged config skips the
                                // Gson parse.
                                ValuePreferencesHelper.Companion.getInstance().setAdList(adResult);
                                Gson gson = new Gson();
                                adListEntity = gson.fromJson(adResult, AdListEntity.class);
                            }

                            //开屏广告时间要求
                            if (!TextUtils.isEmpty(launchWaiteTime)) {
                                // Seconds, stored in milliseconds; non-numeric text is skipped so
                                // the keys below still apply. When ad_control_android_1 is present,
                                // the block below overwrites this value.
                                try {
                                    ValuePreferencesHelper.Companion.getInstance().setSplashAdTimeOut(Integer.parseInt(launchWaiteTime) * 1000);
                                } catch (NumberFormatException ignored) {
                                }
                            }

                            //vpn列表
                            String serverList = mFirebaseRemoteConfig.getString("server_list");
                            String serverListSave = ValuePreferencesHelper.Companion.getInstance().getServerList();
                            // An empty remote value leaves the saved server list alone. A value
                            // that differs from the saved one is stored and sets the refresh flag
                            // to true; an equal value changes neither.
                            if (!serverList.isEmpty()) {
                                log("[VPN列表是否更新]= " + !serverListSave.equals(serverList));
                                if (!serverListSave.equals(serverList)) {
                                    ValuePreferencesHelper.Companion.getInstance().setServerList(serverList);
                                    ValuePreferencesHelper.Companion.getInstance().setServerListRefresh(true);
                                }
                            }

                            //获取openvpn配置文件细节
                            String vpn = mFirebaseRemoteConfig.getString("green_vpn_config");
                            if (!vpn.isEmpty()) {
                                Gson gson = new Gson();
                                // Only the certification text of the parsed config is used;
                                // parseVpnConfig expands it and saves it as the profile file
                                // details.
                                OpenVpnConfig config = gson.fromJson(vpn,OpenVpnConfig.class);
                                parseVpnConfig(config.getOpenVPNCertification());
                            }

                            //广告等待时长配置
                            String adControl = mFirebaseRemoteConfig.getString("ad_control_android_1");
                            if (!adControl.isEmpty()) {
                                Gson gson = new Gson();
                                // Each wait time arrives in seconds and is stored in milliseconds,
                                // so a disconnect wait of 3 becomes 3000. The launch value here
                                // replaces whatever launch_waite_second set earlier in this
                                // callback.
                                TimeOutConfig config = gson.fromJson(adControl,TimeOutConfig.class);
                                ValuePreferencesHelper.Companion.getInstance().setConnectingSuccessAdTimeOut(config.getConnecting_success_ad_waite() * 1000);
                                ValuePreferencesHelper.Companion.getInstance().setConnectingFailedAdTimeOut(config.getConnecting_failed_ad_waite() * 1000);
                                ValuePreferencesHelper.Companion.getInstance().setDisconnectAdTimeOut(config.getDisconnect_ad_waite() * 1000);
                                ValuePreferencesHelper.Companion.getInstance().setSplashAdTimeOut(config.getLaunch_ad_waite_time() * 1000);
                                ValuePreferencesHelper.Companion.getInstance().setForgroundTime(config.getEnter_forground_duration() * 1000);
                            }

                        }
                    });
        }).start();
    }

    /**
     * 获取OpenVPN配置文件
     */
    private void parseVpnConfig(String vpnConfig) {
        // The remote text marks newlines with six pipe characters, so "client||||||dev tun"
        // becomes "client", a newline, then "dev tun".
        vpnConfig = vpnConfig.replace("||||||", "\n");
        // The #connection# placeholder becomes a fixed connection block: one TCP remote on port
        // 443, a 5 second connect timeout and no retries. Text without the placeholder is saved
        // with only the newline change.
        vpnConfig = vpnConfig.replace("#connection#","<connection>\n" +
                "remote 203.0.113.10 443 tcp\n" +
                "connect-timeout  5\n" +
                "connect-retry 0\n" +
                "</connection>");
        ValuePreferencesHelper.Companion.getInstance().setFileDetails(vpnConfig);
    }

    /**
     * Every placement getter returns a new list each call. The list is empty when no ad list is
     * loaded, the placement is absent or it has no sources. Otherwise the sources are copied and
     * sorted by AdEntity's own ordering, and the stored list itself stays unsorted.
     */
    public List<AdEntity> getSplashAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getLaunch_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getLaunch_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getLaunch_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }

    /**
     * Same pattern as getSplashAd, for the home bottom native placement.
     */
    public List<AdEntity> getMainAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getHome_bottom_native_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getHome_bottom_native_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getHome_bottom_native_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }

    /**
     * Same pattern, for the ad shown on connection success.
     */
    public List<AdEntity> getConnectingSuccessAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getConnecting_success_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getConnecting_success_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getConnecting_success_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }

    /**
     * Same pattern, for the ad shown on connection failure.
     */
    public List<AdEntity> getConnectingFailAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getConnecting_failed_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getConnecting_failed_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getConnecting_failed_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }

    /**
     * Same pattern, for the disconnect placement.
     */
    public List<AdEntity> getDisonnectAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getDisconnect_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getDisconnect_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getDisconnect_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }
    /**
     * Same pattern, for the connected result placement.
     */
    public List<AdEntity> getConnectedResultAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getConnected_result_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getConnected_result_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getConnected_result_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }
    /**
     * Same pattern, for the disconnected result placement.
     */
    public List<AdEntity> getDisconnectedResultAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getDisconnected_result_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getDisconnected_result_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getDisconnected_result_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }
    /**
     * Same pattern, for the server list banner placement.
     */
    public List<AdEntity> getServerListAd() {
        List<AdEntity> adEntityList = new ArrayList<>();
        if (adListEntity == null) {
            return adEntityList;
        }
        if (adListEntity.getServer_list_banner_ad() == null) {
            return adEntityList;
        }
        if (adListEntity.getServer_list_banner_ad().getAd_sources().size() == 0) {
            return adEntityList;
        }
        adEntityList.addAll(adListEntity.getServer_list_banner_ad().getAd_sources());
        Collections.sort(adEntityList);
        return adEntityList;
    }

    /**
     * Prefixes the class name so this provider's lines can be picked out in the shared log.
     */
    private void log(String content) {
        MyLogUtils.getInstance().logi(getClass().getSimpleName() + "--" + content);
    }

}
