/*
 * Lazily built singleton for the favorites backend. It provides the Retrofit service, a repository
 * that combines remote and local data sources, and the Realm name, schema version and module used
 * by the base class. initialize must supply a context and a module config before getInstance is
 * called, or getInstance throws. The constructor runs the base class init, and getInstance rejects
 * a new instance whose service is still null. resetAndReconfigure swaps in a new config, drops the
 * cached repository and rebuilds the service. The base filtered query is not supported.
 */
package com.zensavo.cookeat.favorites.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zensavo.cookeat.favorites.api.beans.FavoritesIdentifier;
import com.zensavo.cookeat.favorites.data.FavoriteRepository;
import com.zensavo.cookeat.favorites.data.FavoritesLocaleDataSource;
import com.zensavo.cookeat.favorites.data.FavoritesRemoteDataSource;
import com.zensavo.modcore.AbsGSCoreApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modrecipes.api.RecipesApi;

import io.realm.Sort;

public class FavoritesApi extends AbsGSCoreApi<FavoritesFilter, FavoritesIdentifier> {
    private static final String REALM_NAME = "favorites.realm";
    private static final int REALM_SCHEMA_VERSION = 0;

    private static Context               sContext;
    private static GSModuleConfig        sGSModuleConfig;
    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile FavoritesApi sFavoritesApi;
    private FavoriteRepository mFavoritesRepository;

    private FavoritesApi() {
        super();
        init();
    }

    public static void initialize(Context context, GSModuleConfig gsModuleConfig) {
        sContext = context;
        sGSModuleConfig = gsModuleConfig;
    }

    public static synchronized FavoritesApi getInstance() {
        // Both static values are checked on every call, even after the instance exists.
        if (sContext == null || sGSModuleConfig == null) {
            throw new IllegalArgumentException("Impossible to get the sRecipesApi. This class must be initialized before");
        }
        if (sFavoritesApi == null) {
            synchronized (RecipesApi.class) {
                if (sFavoritesApi == null) {
                    sFavoritesApi = new FavoritesApi();
                    // A null service means the base init did not build the Retrofit service.
                    if (sFavoritesApi.getService() == null) {
                        throw new IllegalArgumentException("Impossible to get the sRecipesApi. This class must call AbsGSCoreApi.init(GSModuleConfig) in its constructor !");
                    }
                }
            }
        }
        return sFavoritesApi;
    }

    public void resetAndReconfigure(GSModuleConfig gsModuleConfig) {
        // Clearing the repository makes the next getFavoritesDataSource call build a new one,
        // after the service has been rebuilt with the new config.
        mFavoritesRepository = null;
        sGSModuleConfig = gsModuleConfig;
        initService();
    }

    public FavoriteRepository getFavoritesDataSource() {
        // Created on first use and cached until resetAndReconfigure clears it.
        if (mFavoritesRepository == null) {
            mFavoritesRepository = new FavoriteRepository(new FavoritesRemoteDataSource(), new FavoritesLocaleDataSource());
        }
        return mFavoritesRepository;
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
        return new FavoritesRealmModule();
    }

    @NonNull
    @Override
    public Context getContext() {
        return sContext;
    }

    @NonNull
    @Override
    public GSModuleConfig getModuleConfiguration() {
        return sGSModuleConfig;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Class getRetrofitInterfaceClass() {
        return RetrofitFavoritesInterface.class;
    }

    @Override
    public void query(FavoritesFilter filter, String link, Sort sort,
                      GSQueryCallback<FavoritesIdentifier> queryCallback) {
        // Filtered querying is not offered for favorites, so a FavoritesFilter passed here has no
        // effect.
        throw new UnsupportedOperationException("Not implemented");
    }

    public RetrofitFavoritesInterface getService() {
        // The cast assumes the base service was built from RetrofitFavoritesInterface, the class
        // returned by getRetrofitInterfaceClass.
        return (RetrofitFavoritesInterface) mService;
    }
}
