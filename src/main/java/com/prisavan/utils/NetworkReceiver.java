/*
 * Listens for connectivity broadcasts, classifies the current connection and reports it to a
 * NetworkListener. The two-argument constructor registers the receiver itself, and that
 * registration lasts until unregister is called; the no-argument constructor leaves context null,
 * so unregister does nothing for it. Each qualifying broadcast recomputes connectionType as -1
 * when there is no connected active network, otherwise as ConnectivityManager.TYPE_MOBILE or
 * TYPE_WIFI, and passes it to the listener.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class NetworkReceiver extends BroadcastReceiver {
    private Context context;
    // 监听网络链接状态
    public NetworkListener listener;
    // 网络链接类型
    public int connectionType;

    public interface NetworkListener {
        void onNetworkChanged(int connectionType);
    }

    public NetworkReceiver(){}

    public NetworkReceiver(Context c, NetworkListener l) {
        context = c;
        listener = l;
        // 注册广播
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // A broadcast with this custom action also reaches onReceive, which then re-reads the live
        // network state instead of anything in the intent.
        filter.addAction("com.cloudquestionbank_fund");
        context.registerReceiver(this, filter);
    }

    /**
     * 注销广播
     */
    public void unregister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, such as on a second call; the catch prints it and returns normally.
        try {
            if (context != null) {
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the receiver, context and intent to VdsAgent before any of the handling below.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 无网络监听
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A device may lack one radio (Wi-Fi only); only when both infos are missing does this
        // return without updating connectionType or notifying the listener.
        if (mobNetInfo == null && wifiNetInfo == null) {
            return;
        }
        // 类型判断
        if (mobNetInfo != null || wifiNetInfo != null) {
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                // When a radio exists but the active network is missing or not connected,
                // listeners receive -1.
                connectionType = -1;
            } else {
                // Mobile is checked before Wi-Fi, a missing one counting as not connected; if
                // neither is connected, connectionType keeps its previous value.
                if (mobNetInfo != null && mobNetInfo.isConnected()) {
                    connectionType = ConnectivityManager.TYPE_MOBILE;
                } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                    connectionType = ConnectivityManager.TYPE_WIFI;
                }
            }
        }
        // The listener is called on every broadcast that passes the early returns, even when
        // connectionType is unchanged.
        if (listener != null) {
            listener.onNetworkChanged(connectionType);
        }
    }
}
