/*
 * Forwards selected events to TagCommander. initialize builds one static instance from the
 * config's site id, container id and verbose flag. getInstance throws IllegalStateException until
 * that has happened with a non-null context. The constructor also starts a background thread that
 * reads the advertising id and stores it on the shared TagCommander under a fixed key,
 * independently of any sends. sendEvents puts each accepted event's context on the TagCommander
 * and then executes that event's app vars.
 */
package com.sollenia.datatracking.manager.sender;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.sollenia.datatracking.SebAnaTrackerModuleConfig;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.manager.mapper.EventTCMapper;
import com.tagcommander.lib.TCDebug;
import com.tagcommander.lib.TagCommander;
import com.tagcommander.lib.enums.ETCLogOutput;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

public class TCEventSender {

    private static final String TAG = "TCEventSender";

    private static final String TC_KEY_GAID = "#AAID#";

    private static TCEventSender instance;
    private TagCommander mTagCommander;

    private Context mContext;

    /**
     * Verbose mode turns on console logging at VERBOSE level and notification logging, and forces
     * a reload of the container.
     */
    private TCEventSender(Context context, Integer siteId, Integer containerId, boolean isVerbose) {
        mContext = context;

        mTagCommander = new TagCommander(siteId, containerId, context.getApplicationContext());
        setGaidAsync();
        if (isVerbose) {
            TCDebug.setDebugLevelAndOutput(Log.VERBOSE, EnumSet.of(ETCLogOutput.CONSOLE));
            TCDebug.setNotificationLog(true);
            mTagCommander.forceReload();
        }
    }

    public static void initialize(Context context, SebAnaTrackerModuleConfig config) {
        if (context != null && instance == null) {
            Integer siteId = config.getTagCommanderSiteId();
            Integer containerId = config.getTagCommanderContainerId();
            boolean isVerbose = config.isTagCommanderVerboseModeEnabled();
            instance = new TCEventSender(context, siteId, containerId, isVerbose);
        }
    }

    public static synchronized TCEventSender getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Impossible to get the instance. This class must be initialized before");
        }

        return instance;
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread, so the lookup
     * happens on its own thread. Every caught failure, including a NullPointerException, is only
     * logged, which leaves the id unset.
     */
    private void setGaidAsync() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    String gaid = adInfo.getId();
                    if (gaid != null) {
                        mTagCommander.put(TC_KEY_GAID, gaid);
                    } else {
                        Log.w(TAG, "Could not get Gaid !");
                    }
                } catch (IllegalStateException | GooglePlayServicesRepairableException | IOException |
                        GooglePlayServicesNotAvailableException e) {
                    Log.e(TAG, "Got an exception while retrieving Gaid !", e);
                } catch (NullPointerException npe) {
                    Log.e(TAG, "This device may not have Google Play services", npe);
                }
            }
        });
        thread.start();
    }

    /**
     * Null events and events without a type are logged and skipped. Of the rest, five types are
     * accepted: app becoming active, app terminating, page load, page unload and profile update.
     */
    private boolean isTagCommanderEvent(Event event) {
        if (event == null ||
                event.getType() == null) {
            Log.w(TAG, "Fail to send event: " + event);
            return false;
        }

        switch (event.getType()) {
            case APPBECOMEACTIVE:
            case APPTERMINATE:
            case MOBILEPAGELOAD:
            case MOBILEPAGEUNLOAD:
            case UPDATEPROFILE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Unlike the GA sender, this loop does not check isAlreadySent; any accepted type is
     * forwarded.
     */
    public void sendEvents(List<Event> events) {
        for (Event event : events) {
            if (isTagCommanderEvent(event)) {
                // The context is put on the shared TagCommander first, and only then are the
                // event's app vars executed.
                EventTCMapper.setTCContext(mTagCommander, event);

                mTagCommander.execute(EventTCMapper.getTCAppVars(event));
            }
        }
    }
}
