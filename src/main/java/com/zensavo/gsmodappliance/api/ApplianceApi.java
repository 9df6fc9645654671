package com.zensavo.gsmodappliance.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.ApplianceRepository;
import com.zensavo.gsmodappliance.data.UserAppliancesManager;
import com.zensavo.gsmodappliance.data.debug.FakeApplianceRepository;
import com.zensavo.gsmodappliance.data.local.ApplianceLocalDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceList;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.data.model.ApplianceUserAppliances;
import com.zensavo.gsmodappliance.data.remote.ApplianceRemoteDataSource;
import com.zensavo.gsmodappliance.migration.ApplianceRealmMigration;
import com.zensavo.gsmodappliance.navigation.ApplianceSelectionNavigationDictionary;
import com.zensavo.gsmodappliance.util.FileUtils;
import com.zensavo.gsmodappliance.util.PrefHelper;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modcore.AbsGSCoreApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.filter.AbsGSFilter;

import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Facade to access internal data - appliances.
 */
public class ApplianceApi extends AbsGSCoreApi<AbsGSFilter, Appliance> {

    /**
     * Raise this together with ApplianceRealmMigration whenever a class listed in
     * ApplianceRealmModule changes its fields.
     */
    private static final int REALM_SCHEMA_VERSION = 3;
    private static final String REALM_NAME = "appliance.realm";

    private static final String APPLIANCES_ACCESSORIES_FILE_NAME = "appliances_accessory.json";

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile ApplianceApi sApplianceApi;

    /**
     * Static so that initialize() can run before any instance exists. getInstance() refuses to run
     * until this and sModuleConfig are set.
     */
    private static Context sContext;

    private ApplianceRepository mApplianceRepository;

    private static ApplianceModuleConfig sModuleConfig;

    private boolean mDebugModeEnabled;

    private UserAppliancesManager mUserAppliancesManager;

    private ApplianceManualRouter mApplianceManualRouter;

    private boolean mIsAccessoryEnable;

    /**
     * init() must run first. getInstance() checks afterwards that it produced a Realm and a
     * service. The manager, router and accessory flag are read from the config once, here.
     */
    private ApplianceApi() {
        init();
        mUserAppliancesManager = new UserAppliancesManager(sModuleConfig.getDefaultUserAppliances());
        mApplianceManualRouter = sModuleConfig.getApplianceManualRouter();
        mIsAccessoryEnable = sModuleConfig.isAccessoryEnable();
    }

    /**
     * The callback is called synchronously on every path. With accessories disabled it gets an
     * empty list and the asset file is never read. A missing or empty file reports onError.
     */
    public void initAppliancesWares(ApplianceDataSource.AccessoryListCallback callback) {
        if (mIsAccessoryEnable) {
            String appliances = FileUtils.loadStringFromAssetFile(sContext, APPLIANCES_ACCESSORIES_FILE_NAME);
            if (!TextUtils.isEmpty(appliances)) {
                ApplianceList applianceList = getGsonBuilder().create().fromJson(appliances, ApplianceList.class);
                // The parsed list is stored in the data source before the callback runs, so the
                // callback can already read it from there.
                getApplianceDataSource().setAccessory(applianceList);
                callback.onSuccess(applianceList.getAppliances());
            } else {
                Timber.e(new IllegalStateException("Missing configuration file for accessories: [" + APPLIANCES_ACCESSORIES_FILE_NAME + "]"));
                callback.onError();
            }
        } else {
            callback.onSuccess(Collections.<Appliance>emptyList());
        }
    }

    /**
     * Initialises the appliance api
     *
     * @param context
     *            context
     */
    public static void initialize(Context context, ApplianceModuleConfig applianceModuleConfig) {
        // Must be called before getInstance(). Calling it again replaces the static context and
        // config, but an instance that already exists keeps the values it read at construction.
        sContext = context;
        sModuleConfig = applianceModuleConfig;
        NavigationManager.init("", "");
        NavigationManager.getInstance().addNavigationDictionary(new ApplianceSelectionNavigationDictionary(context));
        PrefHelper.init(context);
    }

    /**
     * Gets a singleton instance of this class
     *
     * @return The ApplianceApi singleton
     */
    @NonNull
    public static ApplianceApi getInstance() {
        // Checked on every call, so an uninitialized module fails here rather than inside the
        // constructor.
        if (sContext == null || sModuleConfig == null) {
            throw new IllegalArgumentException("Impossible to get the instance. "
                    + "This class must be initialized before");
        }

        // Double-checked locking: only the first caller builds the instance, and later calls skip
        // the lock.
        if (sApplianceApi == null) {
            synchronized (ApplianceApi.class) {
                if (sApplianceApi == null) {
                    sApplianceApi = new ApplianceApi();
                    if (sApplianceApi.getRealm() == null || sApplianceApi.mService == null) {
                        throw new IllegalArgumentException("Impossible to get the instance. This class must call AbsGSCoreApi.init() in its constructor !");
                    }
                }
            }
        }

        return sApplianceApi;
    }

    /**
     * Retrieves the retrofit service interface to call Sync API
     *
     * @return RetrofitApplianceInterface retrofit interface to call API
     */
    public RetrofitApplianceInterface getService() {
        return (RetrofitApplianceInterface) mService;
    }

    /**
     * Deletes all data
     */
    @Override
    public void deleteData() {
        // Also clears the stored first-launch selection flag, so hasSelectedAppliances-style
        // checks start over along with the data.
        super.deleteData();
        PrefHelper.resetFirstLaunchSelectionDone();
    }

    @Override
    @NonNull
    public String getRealmName() {
        return REALM_NAME;
    }

    @Override
    @NonNull
    public Object getRealmModule() {
        return new ApplianceRealmModule();
    }

    @Override
    @NonNull
    public Context getContext() {
        return sContext;
    }

    @Override
    @NonNull
    public GSModuleConfig getModuleConfiguration() {
        return sModuleConfig;
    }

    @Override
    @NonNull
    public Class getRetrofitInterfaceClass() {
        return RetrofitApplianceInterface.class;
    }

    @Override
    protected int getRealmSchemaVersion() {
        return REALM_SCHEMA_VERSION;
    }

    @Override
    protected RealmMigration getDefaultRealmMigration() {
        return new ApplianceRealmMigration();
    }

    @Override
    public void query(AbsGSFilter filter, String uuid, Sort sort, GSQueryCallback<Appliance> callback) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected GsonBuilder getGsonBuilder() {
        GsonBuilder gsonBuilder = super.getGsonBuilder();
        // Reads a JSON array of strings into Realm wrapper objects. For example ["a","b"] becomes
        // two ApplianceRealmString entries whose val is "a" and "b".
        gsonBuilder.registerTypeAdapter(new TypeToken<RealmList<ApplianceRealmString>>() {
        }.getType(), new TypeAdapter<RealmList<ApplianceRealmString>>() {
            @Override
            public void write(JsonWriter out, RealmList<ApplianceRealmString> value) throws IOException {
                // Not used.
            }

            @Override
            public RealmList<ApplianceRealmString> read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                RealmList<ApplianceRealmString> list = new RealmList<>();
                // The value must be a JSON array of strings. An object or nested array fails in
                // nextString() and the whole parse fails.
                in.beginArray();
                while (in.hasNext()) {
                    ApplianceRealmString model = new ApplianceRealmString();
                    model.setVal(in.nextString());
                    list.add(model);
                }
                in.endArray();
                return list;
            }
        });

        return gsonBuilder;
    }

    public ApplianceDataSource getApplianceDataSource() {
        // In debug mode a new fake repository is returned on every call, and the cached real one
        // is left untouched.
        if (mDebugModeEnabled) {
            return new FakeApplianceRepository();
        }

        // Created lazily and kept until resetAndReconfigure clears it.
        if (mApplianceRepository == null) {
            mApplianceRepository = new ApplianceRepository(new ApplianceLocalDataSource(), new ApplianceRemoteDataSource());
        }

        return mApplianceRepository;
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        mDebugModeEnabled = debugModeEnabled;
    }

    /**
     * Clear all the user appliances
     */
    public void clearUserAppliances() {
        mUserAppliancesManager.clearUserAppliances();
    }

    /**
     * Add new user appliances to the current list
     */
    public void addUserAppliances(@NonNull final List<ApplianceUserApplianceSelection> newAppliances) {
        // The new selections are added only after the appliance list loads. On error they are
        // dropped and only logged.
        getApplianceDataSource().getAppliances(new ApplianceDataSource.ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                mUserAppliancesManager.addAppliances(newAppliances);
            }

            @Override
            public void onError() {
                Log.e("AbstractApi", "appliances sync failed");
            }
        });
    }

    /**
     * @return if the user has already chosen his appliances.
     */
    public boolean hasSelectedAppliances() {
        // Throws if the manager returns no selection object. getSelectedAppliancesForDomain is the
        // only reader here that checks for null.
        return !mUserAppliancesManager.getUserAppliancesSelectionFromRealm().getAppliancesSelection().isEmpty();
    }

    /**
     * @return if the user has already chosen his accessories.
     */
    public boolean hasSelectedAccessories() {
        return !mUserAppliancesManager.getUserAccessoriesFromRealm().getAccessories().isEmpty();
    }

    /**
     * Get the appliances given a domain
     *
     * @param domain
     *            domain
     * @return the list of appliances
     */
    public List<ApplianceUserApplianceSelection> getSelectedAppliancesForDomain(@NonNull String domain) {
        List<ApplianceUserApplianceSelection> appliances = new ArrayList<>();
        ApplianceUserAppliances userAppliancesFromRealm = mUserAppliancesManager.getUserAppliancesSelectionFromRealm();
        if (userAppliancesFromRealm != null) {
            for (ApplianceUserApplianceSelection applianceSelection : userAppliancesFromRealm.getAppliancesSelection()) {
                // Only the first entry of an appliance's domains is compared, so an appliance
                // whose matching domain is not first is left out.
                if (domain.equals(applianceSelection.getAppliance().getDomains().first().getVal())) {
                    appliances.add(applianceSelection);
                }
            }
        }
        return appliances;
    }

    /**
     * Get all appliances
     *
     * @return the user appliances
     */
    public List<ApplianceUserApplianceSelection> getSelectedAppliances() {
        return mUserAppliancesManager.getUserAppliancesSelectionFromRealm().getAppliancesSelection();
    }

    /**
     * Get an appliance by uuid
     *
     * @param applianceId
     *            the appliance's uuid
     * @return the appliance
     */
    public Appliance getApplianceById(String applianceId) {
        return mUserAppliancesManager.getApplianceById(applianceId);
    }

    /**
     * Add an appliance to the user's appliance list
     *
     * @param applianceSelection
     *            the appliance selection to add
     * @return if the appliance has been added or not
     */
    public boolean addUserAppliance(@NonNull ApplianceUserApplianceSelection applianceSelection) {
        return mUserAppliancesManager.addAppliance(applianceSelection);
    }

    /**
     * Remove an appliance to the user's appliance list
     *
     * @param selectionUuid
     *            the appliance selection's uuid to remove
     */
    public void removeUserAppliance(@NonNull String selectionUuid) {
        mUserAppliancesManager.removeUserApplianceSelection(selectionUuid);
    }

    /**
     * Selects default user appliances
     */
    public void selectDefaultUserAppliances() {
        mUserAppliancesManager.selectDefaultUserAppliances();
    }

    /**
     * Add a listener on the user's appliance list changes
     *
     * @param listener
     *            the listener
     */
    public void registerUserAppliancesChangeListener(@NonNull UserAppliancesChangeListener listener) {
        mUserAppliancesManager.registerOnUserAppliancesChangeListener(listener);
    }

    /**
     * Remove an existing listener on the user's appliance list changes
     *
     * @param listener
     *            the listener
     */
    public void unregisterUserAppliancesChangeListener(@NonNull UserAppliancesChangeListener listener) {
        mUserAppliancesManager.unregisterOnUserAppliancesChangeListener(listener);
    }

    /**
     * Set a saver interface for the appliances
     *
     * @param saver
     *            the saver
     */
    public void setUserAppliancesSaver(@NonNull UserAppliancesSaverInterface saver) {
        mUserAppliancesManager.setUserAppliancesSaver(saver);
    }

    /**
     * Add a listener on the user's accessory list changes
     *
     * @param listener
     *            the listener
     */
    public void registerUserAccessoriesChangeListener(@NonNull UserAccessoriesChangeListener listener) {
        mUserAppliancesManager.registerOnUserAccessoriesChangeListener(listener);
    }

    /**
     * Remove an existing listener on the user's accessory list changes
     *
     * @param listener
     *            the listener
     */
    public void unregisterUserAccessoriesChangeListener(@NonNull UserAccessoriesChangeListener listener) {
        mUserAppliancesManager.unregisterOnUserAccessoriesChangeListener(listener);
    }

    /**
     * Set a saver interface for the accessories
     *
     * @param saver
     *            the saver
     */
    public void setUserAccessoriesSaver(@NonNull UserAccessorySaverInterface saver) {
        mUserAppliancesManager.setUserAccessoriesSaver(saver);
    }

    /**
     * @return the manual router
     */
    public ApplianceManualRouter getManualRouter() {
        return mApplianceManualRouter;
    }

    /**
     * @param domainId
     *            the id of the domain to retrieve
     * @return the default appliance
     */
    public Appliance getDefaultApplianceByDomain(@NonNull String domainId) {
        // The default map is keyed by domain id. Null is returned when no default is configured
        // for the domain.
        ApplianceUserApplianceSelection applianceSelection = mUserAppliancesManager.getDefaultAppliances().get(domainId);
        if (applianceSelection == null) {
            return null;
        }
        String applianceId = applianceSelection.getAppliance().getId();
        // The appliance is looked up again in Realm by id, so this also returns null when that id
        // has not been stored yet.
        return getRealm().where(Appliance.class).equalTo("id", applianceId).findFirst();
    }

    /**
     * Reset the repository and the appliances saver and
     * reconfigure the api
     *
     * @param applianceModuleConfig
     *            the new configuration
     */
    public void resetAndReconfigure(ApplianceModuleConfig applianceModuleConfig) {
        // The next getApplianceDataSource() call builds a fresh repository.
        mApplianceRepository = null;
        mUserAppliancesManager.setUserAppliancesSaver(null);
        sModuleConfig = applianceModuleConfig;
        // Clearing the singleton makes the next getInstance() build a new instance from the new
        // config. This object keeps its manager, router and accessory flag from the old config.
        sApplianceApi = null;
        // Called on this instance after the config is swapped, so it sees the new config.
        initService();
    }

    /**
     * @return Is the accessory use in current configuration
     */
    public boolean isAccessoryEnable() {
        return mIsAccessoryEnable;
    }

    /**
     * Add accessory to user's accessory list
     *
     * @param accessorySelection
     *            to add
     * @return if the accessory was properly added
     */
    public boolean addAccessory(@NonNull ApplianceUserApplianceSelection accessorySelection) {
        return mUserAppliancesManager.addAccessory(accessorySelection);
    }

    /**
     * Remove presence of accessory in user's accessory
     *
     * @param selectionUuid
     *            of accessory's to remove
     */
    public void removeUserAccessory(@NonNull String selectionUuid) {
        mUserAppliancesManager.removeUserAccessory(selectionUuid);
    }

    /**
     * @return list of selected accessories
     */
    public List<ApplianceUserApplianceSelection> getSelectedAccessories() {
        return mUserAppliancesManager.getUserAccessoriesFromRealm().getAccessories();
    }
}
