/*
 * Keeps the news module's Realm filled from the news server and answers filtered queries on it.
 * initialize() stores the context and configuration in statics. The first getInstance() then
 * builds the single instance, whose base-class init() builds the Realm configuration and the
 * Retrofit service from those statics. sync() fetches the configured market and language and
 * replaces the whole Realm. The query() overloads run a NewsQuery on the calling thread and hand
 * back results or a GSQueryException through the callback.
 */
package com.zensavo.modnews.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zensavo.modcore.AbsGSCoreApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.GSQueryException;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.callback.GSSyncCallback;
import com.zensavo.modnews.beans.NewsObjects;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Facade of the news module: syncs the news of the configured market and language from the news
 * server into its Realm, and queries them. initialize() must run before getInstance().
 */
public class NewsApi extends AbsGSCoreApi<NewsFilter, NewsObjects> {
    private static final String TAG = "NewsApi";
    private static final String REALM_NAME = "news.realm";
    /**
     * The news Realm is opened at this schema version. NewsApi does not override
     * getDefaultRealmMigration(), so no migration is registered.
     */
    private static final int REALM_SCHEMA_VERSION = 0;

    /**
     * These are static so that initialize() can run before the instance exists; the base class
     * reads them through getContext() and getModuleConfiguration() during init().
     */
    private static Context sContext;
    private static GSModuleConfig sModuleConfig;
    /**
     * This is volatile so that the double-checked lock in getInstance() hands other threads a
     * fully built instance.
     */
    private static volatile NewsApi sNewsApi;

    private String mYoutubeApiKey;

    private NewsApi() {
        init();
    }

    public static void initialize(Context context, GSModuleConfig gsModuleConfig) {
        sContext = context;
        sModuleConfig = gsModuleConfig;
    }

    /**
     * Throws IllegalArgumentException until initialize() has run.
     */
    public static NewsApi getInstance() {
        if (sContext == null || sModuleConfig == null) {
            throw new IllegalArgumentException("Impossible to get the NewsApi. This class must be initialized before");
        }
        if (sNewsApi == null) {
            synchronized (NewsApi.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // still create only one instance.
                if (sNewsApi == null) {
                    sNewsApi = new NewsApi();
                }
            }
        }
        return sNewsApi;
    }

    /**
     * The next sync goes to the server of the new configuration; the stored news and the YouTube
     * key stay.
     */
    public void resetAndReconfigure(GSModuleConfig gsModuleConfig) {
        // The static must change before initService(), which reads the base URL and client through
        // getModuleConfiguration(). The Realm configuration is not rebuilt.
        sModuleConfig = gsModuleConfig;
        initService();
    }

    public void setYoutubeApiKey(String youtubeApiKey) {
        mYoutubeApiKey = youtubeApiKey;
    }

    public String getYoutubeApikey() {
        return mYoutubeApiKey;
    }

    /**
     * Replaces the stored news with those of the server; the callback comes on the main thread.
     */
    public void sync(final GSSyncCallback callback) {
        getService().getNews(sModuleConfig.getMarket(), sModuleConfig.getLang()).enqueue(new Callback<List<NewsObjects>>() {
            @Override
            public void onResponse(@NonNull Call<List<NewsObjects>> call, @NonNull Response<List<NewsObjects>> response) {
                // An HTTP error status or a null body counts as failure and leaves the stored news
                // as they were.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onSyncFail();
                    return;
                }
                Realm realm = getRealm();
                realm.beginTransaction();
                // deleteAll() empties every class of the news Realm, recipes, packs and media
                // included, so news no longer sent disappear. copyToRealmOrUpdate() relies on the
                // primary key of NewsObjects, and a repeated id leaves the later item.
                realm.deleteAll();
                realm.copyToRealmOrUpdate(response.body());
                realm.commitTransaction();
                realm.close();
                callback.onSyncFinish();
            }

            @Override
            public void onFailure(@NonNull Call<List<NewsObjects>> call, @NonNull Throwable t) {
                Log.e(TAG, "sync of the news failed " + t);
                callback.onSyncFail();
            }
        });
    }

    public void query(NewsFilter filter, GSQueryCallback<NewsObjects> callback) {
        // The cast picks the single-field overload, since a bare null would match both the String
        // and the String[] versions. A null field leaves the results unsorted.
        query(filter, (String) null, null, callback);
    }

    public void query(NewsFilter filter, String[] propertiesToSort, Sort[] orderToSort, GSQueryCallback<NewsObjects> callback) {
        // A GSQueryException from withFilter(), such as one for a column NewsQuery does not map,
        // reaches onQueryFail() instead of the caller.
        try {
            callback.onQuerySuccess(new NewsQuery().withFilter(filter).getResult(propertiesToSort, orderToSort));
        } catch (GSQueryException e) {
            callback.onQueryFail(e);
        }
    }

    @Override
    public void query(NewsFilter filter, String sortedField, Sort sortOrder, GSQueryCallback<NewsObjects> callback) {
        try {
            callback.onQuerySuccess(new NewsQuery().withFilter(filter).getResult(sortedField, sortOrder));
        } catch (GSQueryException e) {
            callback.onQueryFail(e);
        }
    }

    public RetrofitNewsInterface getService() {
        // mService is created by initService() from getRetrofitInterfaceClass(), so this cast
        // holds once init() has run.
        return (RetrofitNewsInterface) mService;
    }

    @NonNull
    @Override
    public String getRealmName() {
        return REALM_NAME;
    }

    @Override
    protected int getRealmSchemaVersion() {
        return REALM_SCHEMA_VERSION;
    }

    @NonNull
    @Override
    public Object getRealmModule() {
        return new NewsRealmModule();
    }

    @NonNull
    @Override
    public Context getContext() {
        return sContext;
    }

    @NonNull
    @Override
    public GSModuleConfig getModuleConfiguration() {
        return sModuleConfig;
    }

    @NonNull
    @Override
    public Class getRetrofitInterfaceClass() {
        return RetrofitNewsInterface.class;
    }
}
