package com.sollenia.datatracking.manager;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.sollenia.datatracking.SebAnaTracker;
import com.sollenia.datatracking.SebAnaTrackerModuleConfig;
import com.sollenia.datatracking.beans.SebAnaContext;
import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.SebAnaUser;
import com.sollenia.datatracking.beans.events.AbsEvent;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventUser;
import com.sollenia.datatracking.dbTools.SebAnaSQLiteOpenHelper;
import com.sollenia.datatracking.manager.sender.EventDispatcher;
import com.sollenia.datatracking.repository.EventRepository;
import com.sollenia.datatracking.utils.EventContextUtils;
import com.sollenia.datatracking.utils.NetworkStateChangeNotifier;
import com.sollenia.datatracking.utils.SebAnaPrefHelper;
import com.sollenia.datatracking.utils.StringUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class is in charge of all the Events and its interaction with the Database and Events, is
 * the mediator between {@link SebAnaTracker} and the different elements in its Library.
 */
public class EventManager implements NetworkStateChangeNotifier.NetworkStateChangeListener, EventManagerInterface {

    /**
     * The periodic check sends only when at least 10 events are stored, and never more than 30 in
     * one batch. For example, with 7 stored nothing is sent until more arrive.
     */
    private final static int MINIMUM_EVENTS_TO_SEND = 10;
    private final static int MAXIMUM_EVENTS_TO_SEND = 30;
    private final static int PERIODIC_DELAY_TO_SEND_EVENTS_IN_MS = 5 * 1000; // 5sec

    //Thread executor
    private final static int NB_THREAD_MIN = 1;
    private final static int NB_THREAD_MAX = 100;
    private final static long KEEP_ALIVE_TIME = 500; //ms
    private BlockingQueue<Runnable> blockingQueueEvent;

    private Context mContext;
    private boolean mUserTrackingPolicyAcceptance = false;

    private EventRepository mEventRepository;
    private EventDispatcher mEventDispatcher;

    private boolean mIsPeriodicHandlerRunning = false;
    /**
     * A Handler built without a Looper binds to the constructing thread, so this class must be
     * created on a thread that has a Looper.
     */
    private Handler mPeriodicHandler = new Handler();

    public EventManager(final Context context, final SebAnaTrackerModuleConfig moduleConfig) {
        final NetworkStateChangeNotifier networkStateChangeNotifier = new NetworkStateChangeNotifier();

        mContext = context;
        // This cached copy is kept in step with policy changes; the public getter reads the
        // preference again instead.
        mUserTrackingPolicyAcceptance = SebAnaPrefHelper.getUserTrackingPolicyAcceptance(mContext);

        // Instantiate the thread executor; its core thread takes the tasks put in the queue.
        this.blockingQueueEvent = new LinkedBlockingQueue<>();
        // With an unbounded queue the pool never grows past its single core thread, so queued
        // tasks run one at a time in the order they were added.
        ThreadPoolExecutor executorMetric = new ThreadPoolExecutor(NB_THREAD_MIN, NB_THREAD_MAX, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, this.blockingQueueEvent);
        // Tasks are put straight into the queue instead of going through execute(), so a core
        // thread must already be running to take them.
        executorMetric.prestartCoreThread();

        mEventRepository = new EventRepository(context);
        mEventDispatcher = new EventDispatcher(mContext, moduleConfig);

        // Listen for connectivity changes using the Network State Change Listener
        networkStateChangeNotifier.init(mContext);
        networkStateChangeNotifier.addNetworkStateChangeListener(this);

        // With no network now, the checker stays idle until the connected callback starts it.
        if (networkStateChangeNotifier.isNetworkAvailable()) {
            // Start the periodic event checker the first time we check connectivity
            startPeriodicEventChecker();
        }
    }

    /**
     * @deprecated singleton no longer needed
     */
    @Deprecated
    public static EventManager getInstance() {
        
        // This always throws; create an instance through the constructor instead.
        throw new IllegalAccessError("EventManager is no longer a Singleton");
    }

    public Boolean getUserTrackingPolicyAcceptance() {
        return SebAnaPrefHelper.getUserTrackingPolicyAcceptance(mContext);
    }

    @Deprecated
    public SebAnaSQLiteOpenHelper getSQLiteOpenHelper() {
        throw new IllegalAccessError("You must use the EventRepository to access data");
    }

    private Runnable mPeriodicRunnable = new Runnable() {
        @Override
        public void run() {
            // The handler thread only enqueues the work; database and network calls run on the
            // executor thread.
            checkForEventsToSend();
        }
    };

    private void startPeriodicEventChecker() {
        // The flag prevents a second post, which would start a second reschedule chain.
        if (!mIsPeriodicHandlerRunning) {
            mIsPeriodicHandlerRunning = true;
            mPeriodicHandler.post(mPeriodicRunnable);
        }
    }

    private void stopPeriodicEventChecker() {
        if (mIsPeriodicHandlerRunning) {
            mIsPeriodicHandlerRunning = false;
            // Only runs still waiting on the handler are removed. A batch already queued still
            // runs, but the cleared flag stops it from rescheduling.
            mPeriodicHandler.removeCallbacks(mPeriodicRunnable);
        }
    }

    /**
     * A successful send deletes the batch. A failed send marks each event as already sent, and the
     * rows stay stored.
     */
    public void checkForEventsToSend() {
        blockingQueueEvent.add(new Runnable() {
            @Override
            public synchronized void run() {
                List<Event> events = mEventRepository.getEvents(MAXIMUM_EVENTS_TO_SEND);
                if (events.size() >= MINIMUM_EVENTS_TO_SEND) {
                    if (mEventDispatcher.sendEvents(events)) {
                        for (Event event : events) {
                            mEventRepository.deleteEvent(event.getId());
                        }
                    } else {
                        for (Event event : events) {
                            mEventRepository.updateEventAlreadySent(event.getId());
                        }
                    }
                }

                // Legacy events go through the same thresholds and outcome handling, but in a
                // separate batch.
                List<SebAnaEvent> eventsLegacy = mEventRepository.getEventsLegacy(MAXIMUM_EVENTS_TO_SEND);
                if (eventsLegacy.size() >= MINIMUM_EVENTS_TO_SEND) {
                    if (mEventDispatcher.sendEventsLegacy(eventsLegacy)) {
                        for (SebAnaEvent event : eventsLegacy) {
                            mEventRepository.deleteEvent(event.get_id());
                        }
                    } else {
                        for (SebAnaEvent event : eventsLegacy) {
                            mEventRepository.updateEventAlreadySent(event.get_id());
                        }
                    }
                }
                // Only reschedule while the periodic checker has not been stopped
                if (mIsPeriodicHandlerRunning) {
                    // The next check is scheduled 5 s after this batch finishes, so slow sends
                    // stretch the interval.
                    mPeriodicHandler.postDelayed(mPeriodicRunnable, PERIODIC_DELAY_TO_SEND_EVENTS_IN_MS);
                }
            }
        });
    }

    private void buildNewAnonymousId(Context context) {
        SebAnaPrefHelper.setAnonymousId(context, UUID.randomUUID().toString());
    }

    /**
     * Creates a SebAnaUser using the anonymous ID and the client ID.
     *
     * In order to create the anonymous ID, the fastest way to apply the needed characteristics was
     * using a UUID. Block with a degree of randomness ensures that collisions will almost never happen.
     *
     * On the other side, the userId can be stored using the ID provided by the authentication module.
     *
     * @deprecated  use #buildEventUser
     */
    @Deprecated
    public static SebAnaUser buildSebAnaUser(final Context context) {
        String anonymousId = SebAnaPrefHelper.getAnonymousId(context);
        // The anonymous ID is created on first use and persisted, so later calls reuse it.
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            SebAnaPrefHelper.setAnonymousId(context, anonymousId);
        }

        final String userId = SebAnaPrefHelper.getUserId(context);

        return new SebAnaUser(userId, anonymousId);
    }

    /**
     *
     * Creates a {@link EventUser} using the anonymous ID and the client ID.
     *
     * In order to create the anonymous ID, the fastest way to apply the needed characteristics was
     * using a UUID. Block with a degree of randomness ensures that collisions will almost never happen.
     *
     * On the other side, the userId can be stored using the ID provided by the authentication module.
     *
     */
    public static EventUser buildEventUser(final Context context) {
        boolean acceptPolicy = SebAnaPrefHelper.getUserTrackingPolicyAcceptance(context);
        String userId = SebAnaPrefHelper.getUserId(context);
        String anonymousId = SebAnaPrefHelper.getAnonymousId(context);
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            SebAnaPrefHelper.setAnonymousId(context, anonymousId);
        }

        String userIdForAnonymous = null;
        // Without policy acceptance, a logged-in user's real ID is replaced by the value from
        // StringUtils, which is also kept as userIdForAnonymous. With no user, both stay null.
        if (!acceptPolicy && userId != null) {
            userIdForAnonymous = StringUtils.getUserIdForAnonymous();
            userId = userIdForAnonymous;
        }

        AdvertisingIdClient.Info advertisingIdInfo = null;
        // This is a blocking call. Here it runs on the executor thread through onEventAdded, and
        // any of these failures leaves the info null.
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String advertisingIdCustomer = null;
        // The advertising ID is attached only with policy acceptance. A null info is caught as a
        // NullPointerException, and the ID stays null.
        if(acceptPolicy) {
            try {
                advertisingIdCustomer = advertisingIdInfo.getId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return new EventUser(userId, anonymousId, advertisingIdCustomer, userIdForAnonymous);
    }


    /******************************/
    /**
     * NetworkStateChangeListener Delegate Method Implementation
     */

    @Override
    public void onNetworkStateChangeDisconnected() {
        stopPeriodicEventChecker();
    }

    @Override
    public void onNetworkStateChangeConnected() {
        startPeriodicEventChecker();
    }

    /******************************/


    /******************************/
    /**
     * EventManagerInterface Implementation
     */

    /**
     * Legacy variant, prefer #onEventAdded(final AbsEvent absEvent)
     */
    @Override
    public void onEventAdded(final SebAnaEvent event) {
        // Saving runs on the executor, so stored events keep their order relative to the send
        // tasks.
        blockingQueueEvent.add(new Runnable() {
            @Override
            public void run() {
                // Extract user information
                final SebAnaUser user = EventManager.buildSebAnaUser(mContext);
                event.setUser(user);
                // Extract context information if available
                final SebAnaContext context = EventContextUtils.buildSebAnaContext(mContext);
                event.setContext(context);
                // Try and save the event
                mEventRepository.saveEvent(event);
            }
        });
    }

    /**
     * Store the event in the DB.
     *
     * @param absEvent code {@link AbsEvent}
     */
    @Override
    public void onEventAdded(final AbsEvent absEvent) {
        blockingQueueEvent.add(new Runnable() {
            @Override
            public void run() {
                Event event = new Event();
                event.setType(absEvent.getType());
                event.setParams(absEvent.getParams());

                // Context, user and date are taken when the task runs, not when onEventAdded was
                // called.
                event.setContext(EventContextUtils.buildEventContext(mContext));
                event.setUser(EventManager.buildEventUser(mContext));
                event.setDate(new Date());
                event.setLibVersion(SebAnaTracker.LIB_VERSION);
                // Reads the module config from the tracker singleton each time an event is stored.
                event.setSsid(SebAnaTracker.getInstance().getModuleConfig().getSsid());

                // Try and save the event
                mEventRepository.saveEvent(event);
            }
        });
    }


    @Override
    public void onUserTrackingPolicyChanged(Boolean policyAcceptance) {
        // Null means the policy was withdrawn. Stored events are deleted on the executor queue,
        // after the tasks already queued.
        if (policyAcceptance == null) {
            SebAnaPrefHelper.removeUserTrackingAcceptancePolicy(mContext);
            mUserTrackingPolicyAcceptance = false;

            stopPeriodicEventChecker();

            // clean the BDD
            blockingQueueEvent.add(new Runnable() {
                @Override
                public void run() {
                    mEventRepository.deleteAll();
                }
            });

        } else {
            SebAnaPrefHelper.setUserTrackingAcceptancePolicy(mContext, policyAcceptance);
            mUserTrackingPolicyAcceptance = policyAcceptance;

            // Both true and false rotate the anonymous ID and restart sending; with false, user
            // IDs are replaced when events are built.
            buildNewAnonymousId(mContext);
            startPeriodicEventChecker();
        }
    }

    @Override
    public void onUserConnectionChanged(boolean connected, String userId) {
        // Every login or logout rotates the anonymous ID, so activity before and after is not
        // linked by it.
        buildNewAnonymousId(mContext);
        if (connected) {
            SebAnaPrefHelper.setUserId(mContext, userId);
        } else {
            SebAnaPrefHelper.removeUserId(mContext);
        }
    }

    /**
     * Language and market changes are ignored here.
     */
    @Override
    public void onLangAndMarketChanged(String language, String market) {
    }

    @Override
    public void onApplicationBecomeBackground() {
        // Unlike the periodic check, any non-empty batch of up to 30 is sent. This runs once
        // without rescheduling and whether or not the checker is running.
        blockingQueueEvent.add(new Runnable() {
            @Override
            public synchronized void run() {
                // Try and send pending events when the application goes in the background
                List<Event> events = mEventRepository.getEvents(MAXIMUM_EVENTS_TO_SEND);
                if (!events.isEmpty()) {
                    if (mEventDispatcher.sendEvents(events)) {
                        for (Event event : events) {
                            mEventRepository.deleteEvent(event.getId());
                        }
                    } else {
                        for (Event event : events) {
                            mEventRepository.updateEventAlreadySent(event.getId());
                        }
                    }
                }

                List<SebAnaEvent> eventsLegacy = mEventRepository.getEventsLegacy(MAXIMUM_EVENTS_TO_SEND);
                if (!eventsLegacy.isEmpty()) {
                    if (mEventDispatcher.sendEventsLegacy(eventsLegacy)) {
                        for (SebAnaEvent event : eventsLegacy) {
                            mEventRepository.deleteEvent(event.get_id());
                        }
                    } else {
                        for (SebAnaEvent event : eventsLegacy) {
                            mEventRepository.updateEventAlreadySent(event.get_id());
                        }
                    }
                }
            }
        });
    }

    /******************************/
}
