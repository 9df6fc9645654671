// Stand-in for Realm's (io.realm) Realm, which no registry serves: the instance of one store in memory.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's (io.realm) Realm, which no registry serves: the instance of one store in
 * memory (see RealmStore), one per configuration name, counted by getInstance and close like
 * Realm's own. Objects copied in are copies, and copyFromRealm hands out detached copies. Async
 * transactions run at once, and their callbacks come on the looper.
 */
public class Realm {

    private static final Map<String, Realm> REALMS = new HashMap<>();
    private static RealmConfiguration sDefaultConfiguration;

    final RealmStore store;
    private int mReferences;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static void init(Context context) {
        if (sDefaultConfiguration == null) {
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (sDefaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return getInstance(sDefaultConfiguration);
    }

    /**
     * One Realm per configuration name is shared by every thread here, whereas Realm hands each
     * thread its own instance and confines it to that thread.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = REALMS.get(configuration.name);
        if (realm == null) {
            realm = new Realm(new RealmStore(configuration));
            REALMS.put(configuration.name, realm);
        }
        realm.store.open(configuration);
        realm.mReferences++;
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        store.checkClass(type);
        return new RealmQuery<>(this, type);
    }

    public void beginTransaction() {
        if (store.inTransaction) {
            throw new IllegalStateException("The Realm " + store.name + " is already in a write transaction");
        }
        store.inTransaction = true;
    }

    public void commitTransaction() {
        store.checkWrite();
        store.commit();
    }

    public void cancelTransaction() {
        store.checkWrite();
        store.inTransaction = false;
    }

    /**
     * Only a RuntimeException ends the transaction here; an Error leaves it open, whereas Realm
     * cancels the transaction on any Throwable before rethrowing it.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            store.inTransaction = false;
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * The transaction runs on the calling thread before this returns, and nothing is returned,
     * unlike Realm, which runs it on a background thread and returns a RealmAsyncTask; with no
     * onError, a failure is rethrown straight to the caller.
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (final RuntimeException e) {
            if (onError == null) {
                throw e;
            }
            RealmStore.post(new Runnable() {
                @Override
                public void run() {
                    onError.onError(e);
                }
            });
            return;
        }
        if (onSuccess != null) {
            RealmStore.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess.onSuccess();
                }
            });
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyIn(objects, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey to update by");
        }
        return copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    public void insertOrUpdate(RealmModel object) {
        copyIn(object, true);
    }

    public void insertOrUpdate(java.util.Collection<? extends RealmModel> objects) {
        copyIn(objects, true);
    }

    /**
     * Any object is copied here, whereas Realm's copyFromRealm throws IllegalArgumentException
     * unless the object is a valid managed one.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        return (E) RealmStore.copyOut(object, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add((E) RealmStore.copyOut(object, done));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> type) {
        store.checkWrite();
        for (Object object : new ArrayList<>(store.table(type))) {
            store.remove(object);
        }
    }

    public void deleteAll() {
        store.checkWrite();
        store.clear();
    }

    public synchronized void close() {
        mReferences--;
    }

    public synchronized boolean isClosed() {
        return mReferences <= 0;
    }

    private <E> E copyIn(E object, boolean update) {
        return copyIn(java.util.Collections.singletonList(object), update).get(0);
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> copyIn(Iterable<E> objects, boolean update) {
        store.checkWrite();
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add((E) store.copyIn(object, update, done));
        }
        return copies;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
