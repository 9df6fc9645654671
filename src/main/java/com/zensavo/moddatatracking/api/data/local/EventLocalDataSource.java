/*
 * Stores tracking events in a dedicated Realm database and performs every read and write
 * asynchronously. Each public method posts its work to the main looper, because Realm async
 * queries and transactions need a Looper thread to deliver results. Writes go through
 * executeTransactionAsync with optional success and error callbacks. Reads use a findAllAsync
 * query whose change listener turns detached copies into Event objects. The constructor must run
 * first, since it sets the default Realm configuration that every getDefaultInstance call here
 * opens.
 */
package com.zensavo.moddatatracking.api.data.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensavo.moddatatracking.api.data.beans.Event;
import com.zensavo.moddatatracking.api.data.local.beans.EventRealm;
import com.zensavo.moddatatracking.api.utils.DataTrackingLogger;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class EventLocalDataSource implements EventDataSource {

    private static final String REALM_DATABASE_FILE_NAME = "datatracking_realm.realm";
    private static final int REALM_DATABASE_VERSION_NUMBER = 1;

    /**
     * Bound to the main looper so that posted Realm work runs on a thread that can receive async
     * query and transaction results.
     */
    private Handler mHandler;

    // Pending async query results are held here until delivered, so they are not collected early.
    private final Set<RealmResults<EventRealm>> mPendingResults =
        Collections.newSetFromMap(new IdentityHashMap<RealmResults<EventRealm>, Boolean>());

    public EventLocalDataSource(final Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        initRealm(context);
    }

    /**
     * Initialize the realm database with a name, the migration strategy and the version number
     *
     * @param context - application context
     */
    private void initRealm(final Context context) {
        // Realm must be initialised with a context before any configuration is built or any
        // instance is opened.
        Realm.init(context);
        // The library module limits the schema to the event classes. deleteRealmIfMigrationNeeded
        // deletes the database file, including every stored event, when the stored schema no
        // longer matches instead of migrating it.
        RealmConfiguration config =
            new RealmConfiguration.Builder().name(REALM_DATABASE_FILE_NAME)
                                            .schemaVersion(REALM_DATABASE_VERSION_NUMBER)
                                            .deleteRealmIfMigrationNeeded()
                                            .modules(new RealmModule())
                                            .build();
        // The default configuration is process-wide, so every Realm.getDefaultInstance() call in
        // this class opens this file.
        Realm.setDefaultConfiguration(config);
    }

    @Override
    public void saveEvent(final Event event, final EventCallback eventCallback) {
        // The callback is used without a null check here, unlike in the delete methods, so callers
        // must pass one.
        executeAsyncTransactionOnMainLooper(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                EventRealm eventRealm = event.transformEventToEventRealm();
                realm.insertOrUpdate(eventRealm);
                DataTrackingLogger.INSTANCE.d("Save event : " + eventRealm.toString());
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                DataTrackingLogger.INSTANCE.d("Event saved !");
                eventCallback.onSuccess();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                DataTrackingLogger.INSTANCE.e("Fail to save event...", error);
                eventCallback.onFailure(error);
            }
        });
    }

    @Override
    public void getEventFromLimitAsync(final int limit,
                                       final EventListCallback<Event> eventCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Opened on the main thread and closed only inside the listener, after the results
                // have been delivered.
                final Realm realm = Realm.getDefaultInstance();
                // Newest events come first, so trimming to the limit keeps the most recent ones.
                final RealmResults<EventRealm> eventRealmRealmResults =
                    realm.where(EventRealm.class).sort("mEventDate", Sort.DESCENDING)
                         .findAllAsync();
                mPendingResults.add(eventRealmRealmResults);
                eventRealmRealmResults.addChangeListener(new RealmChangeListener<RealmResults<EventRealm>>() {
                    @Override
                    public void onChange(RealmResults<EventRealm> results) {
                        // copyFromRealm detaches the rows so the returned events stay usable after
                        // realm.close() below.
                        List<EventRealm> eventEntities = realm.copyFromRealm(results);
                        // Example: 120 stored events with limit 50 yield the 50 newest, and with
                        // 30 stored all 30 are returned. The whole result set is copied before it
                        // is trimmed.
                        if (eventEntities.size() > limit) {
                            eventEntities = eventEntities.subList(0, limit);
                        }
                        List<Event> eventList = new ArrayList<>();
                        for (EventRealm event : eventEntities) {
                            eventList.add(new Event().fromEventRealmToEvent(event));
                        }
                        eventCallback.onSuccess(eventList);
                        // The listener is removed and the Realm closed after the first delivery,
                        // so the callback fires once per call.
                        eventRealmRealmResults.removeAllChangeListeners();
                        mPendingResults.remove(eventRealmRealmResults);
                        realm.close();
                    }
                });
            }
        });
    }

    /**
     * Update sent event
     *
     * @param eventsSent - Event which will be updated has EventSent
     */
    @Override
    public void updateEvents(final List<Event> eventsSent) {
        executeAsyncTransactionOnMainLooper(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Each event is written back with insertOrUpdate. No success or error callback is
                // given, so a failed update is not reported to the caller.
                for (Event event : eventsSent) {
                    realm.insertOrUpdate(event.transformEventToEventRealm());
                }
            }
        }, null, null);
    }

    @Override
    public void deleteEvent(final List<Event> sentEditoEventList,
                            final EventCallback eventCallback) {
        executeAsyncTransactionOnMainLooper(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only events marked as already sent are deleted, looked up by event id. Ids with
                // no stored row are skipped.
                for (Event event : sentEditoEventList) {
                    if (event.isAlreadySent()) {
                        EventRealm eventRealm =
                            realm.where(EventRealm.class).equalTo("mEventId", event.getEventId())
                                 .findFirst();
                        if (eventRealm != null) {
                            eventRealm.deleteFromRealm();
                        }
                    }

                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // The callback is optional here and in deleteAllEventAsync.
                if (null != eventCallback) {
                    eventCallback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (null != eventCallback) {
                    eventCallback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void deleteAllEventAsync(final EventCallback eventCallback) {
        executeAsyncTransactionOnMainLooper(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Removes every EventRealm row. Rows of the module's other model classes are not
                // deleted by this call.
                realm.delete(EventRealm.class);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                if (null != eventCallback) {
                    eventCallback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                if (null != eventCallback) {
                    eventCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * Posts to the main looper. executeTransactionAsync runs the transaction on a Realm background
     * thread with its own instance, and the main-thread instance opened here is closed right after
     * scheduling.
     */
    private void executeAsyncTransactionOnMainLooper(final Realm.Transaction transaction,
                                                     final Realm.Transaction.OnSuccess onSuccessCallback,
                                                     final Realm.Transaction.OnError onErrorCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Realm defaultInstance = Realm.getDefaultInstance();
                defaultInstance.executeTransactionAsync(transaction, onSuccessCallback,
                                                        onErrorCallback);
                defaultInstance.close();
            }
        });
    }

}
