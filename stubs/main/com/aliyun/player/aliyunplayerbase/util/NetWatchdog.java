// Stand-in for the Aliyun player demo module aliyunplayerbase, which no registry serves here: only
// the members this app calls.
package com.aliyun.player.aliyunplayerbase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network between startWatch and stopWatch and reports its changes: wifi to mobile
 * data and back, lost, and back again.
 */
public class NetWatchdog {

    /** Changes of the kind of network. */
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    /** The network lost and found again. */
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    private final Context context;
    private NetChangeListener netChangeListener;
    private NetConnectedListener netConnectedListener;
    private int lastState = -1;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkState(currentState());
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.netChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        lastState = currentState();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        watching = true;
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        context.unregisterReceiver(receiver);
        watching = false;
    }

    private int currentState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    private void onNetworkState(int state) {
        int previous = lastState;
        lastState = state;
        if (state == previous) {
            return;
        }
        if (state == NONE) {
            if (netChangeListener != null) {
                netChangeListener.onNetDisconnected();
            }
            if (netConnectedListener != null) {
                netConnectedListener.onNetUnConnected();
            }
            return;
        }
        if (previous == NONE) {
            if (netConnectedListener != null) {
                netConnectedListener.onReNetConnected(true);
            }
        } else if (netChangeListener != null) {
            if (previous == WIFI && state == MOBILE) {
                netChangeListener.onWifiTo4G();
            } else if (previous == MOBILE && state == WIFI) {
                netChangeListener.on4GToWifi();
            }
        }
    }
}
