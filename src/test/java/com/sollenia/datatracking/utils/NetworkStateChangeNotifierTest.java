/*
 * Checks the tracker's reaction to connectivity broadcasts faked through Robolectric's
 * connectivity shadow. With an activity started, losing the network holds back the upload of ten
 * events, regaining it lets the next check post them, and each change is stored as a legacy
 * NETWORK_STATE event with a reachability value. With no activity started, a change is not logged.
 */
package com.sollenia.datatracking.utils;

import static android.os.Looper.getMainLooper;
import static com.sollenia.datatracking.Tracking.app;
import static com.sollenia.datatracking.Tracking.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.Tracking;
import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventNetworkState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.ReceiverRoute;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateChangeNotifierTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Sets every network of the device on or off, and broadcasts the change. */
    private static void setConnected(boolean connected) {
        // Wi-Fi takes the requested state and mobile is always disconnected, so connected here
        // means reachable through Wi-Fi only.
        ShadowConnectivityManager connectivity = shadowOf(app().getSystemService(ConnectivityManager.class));
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // A null active network is what the disconnected case sets.
        connectivity.setActiveNetworkInfo(connected ? wifi : null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the method returns.
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> loggedStates() {
        List<String> states = new ArrayList<>();
        for (SebAnaEvent event : Tracking.legacyEvents()) {
            // Each entry is the event type and its first param's value, e.g. "NETWORK_STATE
            // NotReachable".
            states.add(((SebAnaEvent) event).getType() + " " + event.getParams().get(0).getValue());
        }
        return states;
    }

    @Test
    public void connectivityChangePausesAndResumesUploadsAndIsLogged() {
        ReceiverRoute receiver = Backend.start().route(ReceiverRoute.class);
        SebAnaTracker tracker = Tracking.start();
        // Starting an activity puts the app in the foreground, where changes are logged; the drain
        // waits for any work this queued.
        Robolectric.buildActivity(Activity.class).setup();
        Tracking.drain();

        setConnected(false);
        for (int i = 0; i < 10; i++) tracker.addEvent(search("keywords " + i));
        Tracking.check();
        assertTrue(receiver.received.isEmpty());

        setConnected(true);
        Tracking.check();
        // One post after reconnecting: the ten searches go up on the first check with a network.
        assertEquals(1, receiver.received.size());
        List<String> expected = new ArrayList<>();
        expected.add("NETWORK_STATE NotReachable");
        expected.add("NETWORK_STATE ReachableViaWiFi");
        // Two states, in order: the loss, then the return over Wi-Fi.
        assertEquals(expected, loggedStates());
    }

    @Test
    public void changesWhileInBackgroundAreIgnored() {
        Tracking.start();
        setConnected(false);
        assertTrue(loggedStates().isEmpty());
    }
}
