/*
 * On each broadcast it asks ConnectivityManager for the active network and calls networkAvailable
 * or networkUnavailable on every listener added so far, in the order they were added; the
 * broadcast's own extras are not read.
 */
package com.obmebex.rmfon.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for connectivity changes. Tells every listener whether a connected network is there
 * after each change.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Listeners stay for the receiver's life; adding one twice makes it get each call twice.
     */
    private List<NetworkStateReceiverListener> _listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // No active network, or one still connecting or disconnecting, counts as unavailable.
        boolean connected = ni != null && ni.getState() == NetworkInfo.State.CONNECTED;
        for (NetworkStateReceiverListener listener : _listeners) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        _listeners.add(listener);
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
