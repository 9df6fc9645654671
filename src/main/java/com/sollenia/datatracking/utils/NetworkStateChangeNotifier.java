/*
 * Tracks whether the device has network connectivity and reports each change to registered
 * listeners and to the tracker as a network-state event. init hooks the foreground listener to the
 * application, registers this receiver for connectivity broadcasts and seeds the cached state from
 * the active network. onReceive then refreshes that state on each broadcast that arrives while the
 * app is in the foreground. stop clears the listeners and unregisters through mContext, so it
 * relies on init having stored that context first.
 */
package com.sollenia.datatracking.utils;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventNetworkState;

import java.util.ArrayList;

public class NetworkStateChangeNotifier extends BroadcastReceiver {
    private static final String LABEL_STATE_CONNECT = "Connect";
    private static final String LABEL_STATE_DISCONNECT = "Disconnect";

    private static final String LABEL_STATE_NOT_REACHALBE = "NotReachable";
    private static final String LABEL_STATE_REACHEABLE_WIFI = "ReachableViaWiFi";

    private Context mContext;
    private boolean isRegistered;
    private ArrayList<NetworkStateChangeListener> mNetworkStateChangeListeners = new ArrayList<>();
    /**
     * Cached connectivity; this class only ever sets CONNECTED or DISCONNECTED, and the public
     * isNetworkAvailable reads it without querying the system.
     */
    private State mState = State.DISCONNECTED;

    public void init(Context context) {
        if (context instanceof Activity) {
            ForeGroundListener.init(((Activity) context).getApplication());
        } else if (context instanceof Application) {
            ForeGroundListener.init(((Application) context));
        }

        // The flag keeps repeated init calls from registering the same receiver twice; the context
        // it was registered on is kept, so that stop unregisters it there.
        if (!isRegistered) {
            mContext = context;
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isRegistered = true;
        }
        // Uses the context stored at first registration, which is not necessarily the one passed
        // to this call; here a network that is still connecting already counts as connected.
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            mState = State.CONNECTED;
        else
            mState = State.DISCONNECTED;

    }

    /**
     * Listeners are dropped here, so callers must add them again after a new init.
     */
    public void stop() {
        mNetworkStateChangeListeners.clear();
        mContext.unregisterReceiver(this);
        isRegistered = false;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // network changes are ignored while the app is in background
        if (ForeGroundListener.get() != null && ForeGroundListener.get().isBackground()) {
            // Returning here also leaves mState unchanged, so the cached value can lag until a
            // broadcast arrives in the foreground; when ForeGroundListener.get() is null the
            // broadcast is processed.
            return;
        }

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Unlike init, this check scans every network and needs one to be fully CONNECTED;
            // networks that are only connecting count as unavailable.
            if (!(isNetworkAvailable(context))) {
                mState = State.DISCONNECTED;
                // Listeners are notified in registration order, before the tracker event is
                // queued.
                for (NetworkStateChangeListener listener : mNetworkStateChangeListeners) {
                    listener.onNetworkStateChangeDisconnected();
                }
                SebAnaTracker tracker = SebAnaTracker.getInstance();
                SebAnaEventNetworkState event = tracker.getApiEventNetworkingState();
                event.setParamNetworkStatus(LABEL_STATE_NOT_REACHALBE);
                tracker.addApiEventNetworkState(event);
            } else {

                mState = State.CONNECTED;
                for (NetworkStateChangeListener listener : mNetworkStateChangeListeners) {
                    listener.onNetworkStateChangeConnected();
                }
                SebAnaTracker tracker = SebAnaTracker.getInstance();
                SebAnaEventNetworkState event = tracker.getApiEventNetworkingState();
                // Any connected network, whatever its transport, is reported with this same label.
                event.setParamNetworkStatus(LABEL_STATE_REACHEABLE_WIFI);
                tracker.addApiEventNetworkState(event);
            }
        }
    }

    private boolean isNetworkAvailable(Context context) {
        boolean b = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] netWorkInfo = connectivity.getAllNetworkInfo();
            if (netWorkInfo != null) {
                for (int i = 0; i < netWorkInfo.length; i++) {
                    if (netWorkInfo[i].getState() == State.CONNECTED) {
                        b = true;
                        break;
                    }
                }
            }
        }
        return b;
    }

    /**
     * Answers from the cached state only, so it reflects the last init or the last foreground
     * broadcast.
     */
    public boolean isNetworkAvailable() {
        return !mState.equals(State.DISCONNECTED);
    }

    public void addNetworkStateChangeListener(NetworkStateChangeListener listener) {
        mNetworkStateChangeListeners.add(listener);
    }

    public interface NetworkStateChangeListener {
        void onNetworkStateChangeConnected();

        void onNetworkStateChangeDisconnected();
    }
}
