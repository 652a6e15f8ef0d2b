/*
 * Caches the connectivity state in static fields. refresh() queries ConnectivityManager and
 * recomputes available, wifiConnected and networkType together under the class lock. observe()
 * registers a receiver once so that each connectivity broadcast calls refresh(). start() reads the
 * Wi-Fi-only preference, which nothing else here changes. Until start or observe runs, the getters
 * report no network.
 */
package com.zenbedor.base.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.laughgif.App;

/**
 * 当前网络状态：连接变化时由系统广播刷新
 */
public final class NetworkInfo {
    private static boolean wifiOnlyMode;
    private static boolean available;
    private static boolean wifiConnected;
    private static String networkType = "NONE";
    private static boolean observing;

    /** 读取"仅Wi-Fi下载"设置(appconfig/wifi_only)并刷新网络状态 */
    public static void start() {
        wifiOnlyMode = PrefsStore.getBoolean("appconfig", "wifi_only", false);
        refresh();
    }

    /** 监听连接变化广播 */
    public static synchronized void observe() {
        if (!observing) {
            observing = true;
            // The receiver is registered on the application context and never unregistered here,
            // so it lives as long as the process; the observing flag stops a second registration.
            App.getInstance().getApplicationContext().registerReceiver(new ConnectivityReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        refresh();
    }

    public static synchronized void refresh() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager or no active network counts as unavailable.
        available = info != null && info.isConnected();
        wifiConnected = available && info.getType() == ConnectivityManager.TYPE_WIFI;
        if (!available) {
            networkType = "NONE";
        } else if (wifiConnected) {
            networkType = "WIFI";
        } else {
            // Any connected non-Wi-Fi network whose subtype is not one of the five 2G types is
            // reported as "3G", faster mobile types included.
            networkType = is2G(info.getSubtype()) ? "2G" : "3G";
        }
    }

    private static boolean is2G(int subtype) {
        return subtype == TelephonyManager.NETWORK_TYPE_GPRS
                || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                || subtype == TelephonyManager.NETWORK_TYPE_CDMA
                || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                || subtype == TelephonyManager.NETWORK_TYPE_IDEN;
    }

    /**
     * Not synchronized; wifiOnlyMode is written only by start().
     */
    public static boolean isWifiOnlyMode() {
        return wifiOnlyMode;
    }

    public static synchronized boolean isWifiConnected() {
        return wifiConnected;
    }

    public static synchronized boolean isNetworkAvailable() {
        return available;
    }

    /** @return "WIFI"、"2G"、"3G"，无连接时"NONE" */
    public static synchronized String getNetworkType() {
        return networkType;
    }

    static final class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    private NetworkInfo() {
    }
}
