package com.zensavo.modcore;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.filter.AbsGSFilter;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObject;
import io.realm.Sort;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of a module's facade: its own Realm, named and versioned by the module, and its Retrofit
 * service on the base URL and HTTP client of the module's configuration. A module calls init() in
 * its constructor, and initService() again when its configuration changes.
 *
 * @param <F> the module's filter
 * @param <T> the model class that query() answers with
 */
public abstract class AbsGSCoreApi<F extends AbsGSFilter, T> {

    /**
     * The module's Retrofit service, of the class that getRetrofitInterfaceClass() gives.
     */
    protected Object mService;

    private RealmConfiguration mRealmConfiguration;

    public AbsGSCoreApi() {
    }

    /**
     * Sets up the module's Realm configuration, then its service.
     */
    protected void init() {
        Realm.init(getContext());
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name(getRealmName())
                .schemaVersion(getRealmSchemaVersion())
                .modules(getRealmModule());
        RealmMigration migration = getDefaultRealmMigration();
        if (migration != null) {
            builder.migration(migration);
        }
        mRealmConfiguration = builder.build();
        initService();
    }

    /**
     * Builds the service from the current module configuration.
     */
    @SuppressWarnings("unchecked")
    protected void initService() {
        GSModuleConfig config = getModuleConfiguration();
        OkHttpClient client = config.getOkHttpClient() != null ? config.getOkHttpClient() : new OkHttpClient();
        mService = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(getGsonBuilder().create()))
                .build()
                .create(getRetrofitInterfaceClass());
    }

    /**
     * A new reference to the module's Realm on each call; the caller may close it.
     */
    public Realm getRealm() {
        return Realm.getInstance(mRealmConfiguration);
    }

    /**
     * Deletes everything the module stored in its Realm.
     */
    public void deleteData() {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Gson for the service; it leaves out the fields that RealmObject declares for itself.
     */
    protected GsonBuilder getGsonBuilder() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
    }

    /**
     * Null: no migration unless the module gives one.
     */
    protected RealmMigration getDefaultRealmMigration() {
        return null;
    }

    @NonNull
    public abstract String getRealmName();

    protected abstract int getRealmSchemaVersion();

    /**
     * An instance of a class annotated with io.realm.annotations.RealmModule.
     */
    @NonNull
    public abstract Object getRealmModule();

    @NonNull
    public abstract Context getContext();

    @NonNull
    public abstract GSModuleConfig getModuleConfiguration();

    @NonNull
    public abstract Class getRetrofitInterfaceClass();

    public abstract void query(F filter, String sortedField, Sort sortOrder, GSQueryCallback<T> callback);
}
