/*
 * Entry point of the content module. The static initialize() stores the application and
 * configuration and registers the content navigation dictionary. getInstance() then lazily builds
 * the single instance, whose constructor runs the base class init. The instance lazily creates the
 * contents repository and exposes the Retrofit service cast to RetrofitContentInterface. It also
 * provides the base class with the Realm name, schema version and module, the context and the
 * configuration.
 */
package com.zensavo.mod.content.api;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.content.data.ContentsRepository;
import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.navigation.ContentNavigationDictionary;
import com.zensavo.mod.content.navigation.ContentNavigator;
import com.zensavo.modcore.AbsGSCoreApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.filter.AbsGSFilter;

import io.realm.Sort;

/**
 * Entry point of the content module: its configuration, the contents' repository and the
 * navigator to its screens. initialize() must run before the first getInstance().
 */
public class ContentApi extends AbsGSCoreApi<AbsGSFilter, ContentObject> {

    private static final String REALM_NAME = "content.realm";
    private static final int REALM_SCHEMA_VERSION = 0;

    private static Application sApplication;
    private static GSModuleConfig sModuleConfig;
    private static ContentApi sContentApi;
    /**
     * Created with the class, so the navigator can be used without calling initialize first.
     */
    private static final ContentNavigator sContentNavigator = new ContentNavigator();

    private ContentsRepository mContentsRepository;

    private ContentApi() {
        super();
        init();
    }

    public static void initialize(Application application, GSModuleConfig gsModuleConfig) {
        sApplication = application;
        sModuleConfig = gsModuleConfig;
        // Sets up the navigation manager, then adds this module's paths; calling initialize again
        // adds the dictionary again.
        NavigationManager.init("", "");
        NavigationManager.getInstance().addNavigationDictionary(new ContentNavigationDictionary());
    }

    /**
     * Synchronized so that two threads asking at once share one instance. It throws
     * IllegalArgumentException if initialize has not stored both the application and a
     * configuration.
     */
    public static synchronized ContentApi getInstance() {
        if (sApplication == null || sModuleConfig == null) {
            throw new IllegalArgumentException("Impossible to get the ContentApi. This class must be initialized before");
        }
        if (sContentApi == null) {
            sContentApi = new ContentApi();
        }
        return sContentApi;
    }

    public static ContentNavigator getContentNavigator() {
        return sContentNavigator;
    }

    /**
     * The next requests go to the server of the new configuration.
     */
    public void resetAndReconfigure(GSModuleConfig gsModuleConfig) {
        // Dropping the repository makes getContentsRepository build a new one on its next call.
        // The configuration is replaced before initService, so the service is rebuilt from the new
        // one.
        mContentsRepository = null;
        sModuleConfig = gsModuleConfig;
        initService();
    }

    public ContentsRepository getContentsRepository() {
        if (mContentsRepository == null) {
            mContentsRepository = new ContentsRepository();
        }
        return mContentsRepository;
    }

    /**
     * Casts the base class service, which is expected to implement the interface returned by
     * getRetrofitInterfaceClass.
     */
    public RetrofitContentInterface getService() {
        return (RetrofitContentInterface) mService;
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
        // Returns a new module object on each call, listing ContentObject as the only class of
        // this Realm.
        return new ContentRealmModule();
    }

    @NonNull
    @Override
    public Context getContext() {
        return sApplication;
    }

    @NonNull
    @Override
    public GSModuleConfig getModuleConfiguration() {
        return sModuleConfig;
    }

    @NonNull
    @Override
    public Class getRetrofitInterfaceClass() {
        return RetrofitContentInterface.class;
    }

    @Override
    public void query(AbsGSFilter filter, String sortedField, Sort sortOrder, GSQueryCallback<ContentObject> callback) {
        // Contents are read through getContentsRepository().
        throw new UnsupportedOperationException("Not implemented");
    }
}
