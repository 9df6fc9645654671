package com.zensavo.languageselector.api;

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
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.languageselector.api.beans.AuthorizedAppliance;
import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.LocaleLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.languageselector.api.beans.SecondaryMarket;
import com.zensavo.languageselector.api.beans.SettingApiConfiguration;
import com.zensavo.languageselector.api.beans.SettingJson;
import com.zensavo.languageselector.api.interfaces.OnLanguageSelectionChanged;
import com.zensavo.languageselector.api.networking.RetrofitSettingInterface;
import com.zensavo.languageselector.navigation.LanguagesNavigationDictionary;
import com.zensavo.modcore.AbsGSCoreApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.GSQueryException;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.callback.GSSyncCallback;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton giving informations on Setting module by:
 * <ul>
 * <li>the default native system language/country</li>
 * <li>the list of markets / languages managed for each countries</li>
 * <li>the last selected and saved language by the user</li>
 * </ul>
 */
public final class SettingApi
        extends AbsGSCoreApi<SettingFilter, SettingJson> {

    private static final String TAG = "SettingApi";

    public static final int REALM_SCHEMA_VERSION = 0;
    public static final String REALM_NAME = "setting.realm";

    private static Context sContext;
    private static GSModuleConfig sModuleConfig;

    private static SettingApi sSettingApi;
    private boolean isSyncing;
    private final CopyOnWriteArraySet<GSSyncCallback> mSyncListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<OnLanguageSelectionChanged> mLanguageListeners = new CopyOnWriteArraySet<>();

    // Device default system language
    private static Locale sDefSystemLanguage;
    // Setting object, we need to store it in a static field because in realm we can't use the copyFromRealm object when realm has changed
    private static SettingJson sSettingJson;

    /**
     * It  is mandatory to use the singleton only when {@link SettingApi#initialize(Context, SettingModuleConfig)} has been called.
     *
     * @param context application context
     * @param gsModuleConfig  Module config
     */
    @Deprecated
    public static void initialize(Context context, GSModuleConfig gsModuleConfig) {
        // Calling initialize again replaces the static context and config but keeps an already
        // created singleton. The default locale is captured here only.
        sContext = context;
        sModuleConfig = gsModuleConfig;
        sDefSystemLanguage = Locale.getDefault();

        // Init Navigation API and add our modules dictionaries
        NavigationManager.init("", "");
        // Add navigation dictionaries
        NavigationManager.getInstance().addNavigationDictionary(new LanguagesNavigationDictionary(context));
    }

    /**
     * It  is mandatory to use the singleton only when {@link SettingApi#initialize(Context, SettingModuleConfig)} has been called.
     *
     * @param context application context
     * @param settingModuleConfig  Module config, must be an instance of {@link SettingModuleConfig}
     */
    public static void initialize(Context context, SettingModuleConfig settingModuleConfig) {
        // Calling initialize again replaces the static context and config but keeps an already
        // created singleton. The default locale is captured here only.
        sContext = context;
        sModuleConfig = settingModuleConfig;
        sDefSystemLanguage = Locale.getDefault();

        // Init Navigation API and add our modules dictionaries
        NavigationManager.init("", "");
        // Add navigation dictionaries
        NavigationManager.getInstance().addNavigationDictionary(new LanguagesNavigationDictionary(context));
    }

    /**
     * Returns this singleton, with a default {@link #getSettingJsonAsync(RealmChangeListener)}
     * call to load the setting.json data.
     */
    public static synchronized SettingApi getInstance() {
        // initialize must have run first; this check happens before the singleton is created or
        // returned.
        if (sContext == null || sModuleConfig == null) {
            throw new IllegalArgumentException("Impossible to get the sSettingApi. This class must be initialized before");
        }

        if (sSettingApi == null) {
            synchronized (SettingApi.class) {
                if (sSettingApi == null) {
                    sSettingApi = new SettingApi();
                    // init() in the constructor must set up both the Realm and the Retrofit
                    // service; without them no instance is handed out.
                    if (sSettingApi.getRealm() == null || sSettingApi.mService == null) {
                        throw new IllegalArgumentException("Impossible to get the sSettingApi. This class must call AbsGSCoreApi.init(GSModuleConfig) in its constructor !");
                    }

                    // Initiate the first call to load the setting.json
                    sSettingApi.getSettingJsonAsync(new RealmChangeListener<SettingJson>() {

                        @Override
                        public void onChange(SettingJson element) {
                            // No listening, by default
                        }
                    });
                }
            }
        }
        return sSettingApi;
    }

    /**
     * Constructor
     */
    private SettingApi() {
        // Setup default Realm, default Service & GSMod conf
        init();
    }

    // ========================
    // GOOD PRACTICES METHODS
    // ========================

    @Override
    @NonNull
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
    public String getRealmName() {
        return REALM_NAME;
    }

    @Override
    protected int getRealmSchemaVersion() {
        return REALM_SCHEMA_VERSION;
    }

    @Override
    protected RealmMigration getDefaultRealmMigration() {
        // No migration is supplied, matching schema version 0.
        return null;
    }

    @NonNull
    @Override
    public Object getRealmModule() {
        return new SettingRealmModule();
    }

    @NonNull
    @Override
    public Class getRetrofitInterfaceClass() {
        return RetrofitSettingInterface.class;
    }

    @Override
    public void query(SettingFilter filter, String sortedField, Sort sortOrder, GSQueryCallback<SettingJson> callback) {
        try {
            SettingQuery query = new SettingQuery();
            if (filter != null) {
                query = query.withFilter(filter);
            }
            // A null filter gives an unfiltered query. Only GSQueryException is reported to the
            // callback; other exceptions reach the caller.
            callback.onQuerySuccess(query.getResult(sortedField, sortOrder));
        } catch (GSQueryException e) {
            e.printStackTrace();
            callback.onQueryFail(e);
        }
    }

    @Override
    protected GsonBuilder getGsonBuilder() {
        GsonBuilder gsonBuilder = super.getGsonBuilder();

        // The TypeTokens keep the generic argument, so each adapter applies only to its own
        // RealmList element type and not to other RealmList fields.
        Type availableLangType = new TypeToken<RealmList<AvailableLang>>() {
        }.getType();
        Type applianceType = new TypeToken<RealmList<AuthorizedAppliance>>() {
        }.getType();

        // A powerful Realm feature is the ability to embed objects or collections of objects within another object,
        // for which each parent object strongly owns its children. If the parent object is deleted, any children that
        // are not referenced by another object will also be deleted.
        // BUT the AvailableLang model class in the json is not an object but a text, so we need a converter from text to AvailableLang object
        gsonBuilder.registerTypeAdapter(availableLangType, new TypeAdapter<RealmList<AvailableLang>>() {
            // Serialization is not supported; nothing is written for this field.
            @Override
            public void write(JsonWriter out, RealmList<AvailableLang> value) throws IOException {
                // Ignore, we do not need to write from AvailableLang object into json
            }

            @Override
            public RealmList<AvailableLang> read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                RealmList<AvailableLang> availableLangList = new RealmList<>();
                // The field must be a JSON array of strings, for example ["fr","en"] giving two
                // AvailableLang with names "fr" and "en". A null gives null, and a non-array
                // value makes beginArray throw.
                in.beginArray();
                while (in.hasNext()) {
                    AvailableLang availableLang = new AvailableLang();
                    availableLang.setName(in.nextString());
                    availableLangList.add(availableLang);
                }
                in.endArray();
                return availableLangList;
            }
        });

        gsonBuilder.registerTypeAdapter(applianceType, new TypeAdapter<RealmList<AuthorizedAppliance>>() {
            @Override
            public void write(JsonWriter out, RealmList<AuthorizedAppliance> value) throws IOException {
                // Ignore, we do not need to write from AuthorizedAppliance object into json
            }

            @Override
            public RealmList<AuthorizedAppliance> read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                RealmList<AuthorizedAppliance> appliances = new RealmList<>();
                // The field must be a JSON array of strings, each one becoming an
                // AuthorizedAppliance value; a null gives null, and a non-array value makes
                // beginArray throw.
                in.beginArray();
                while (in.hasNext()) {
                    AuthorizedAppliance tempAppliance = new AuthorizedAppliance();
                    tempAppliance.setValue(in.nextString());
                    appliances.add(tempAppliance);
                }
                in.endArray();
                return appliances;
            }
        });

        return gsonBuilder;
    }

    // =================
    // BUSINESS METHODS
    // =================

    /**
     * Returns true when Setting singleton has been initialized.
     */
    public static boolean isInitialized() {
        // This turns true only once getInstance has built the singleton, not just after
        // initialize.
        return (sSettingApi != null);
    }

    /**
     * Method to clear all the data downloaded before.
     */
    public void clearSettingJsonData() {
        // Reset the SettingJson static object
        sSettingJson = null;
        // Clear all SettingJson data (force to call the API again the next time of getSettingJsonAsync is call)
        Realm realm = SettingApi.getInstance().getRealm();
        realm.beginTransaction();
        realm.delete(SettingJson.class);
        realm.commitTransaction();
    }

    /**
     * Cleaning data from the realmDB
     *
     * This method clean the realmDB.
     */
    public void deleteRealmDB() {
        Realm realm = SettingApi.getInstance().getRealm();
        realm.beginTransaction();
        // This also removes the saved SettingApiConfiguration. Unlike clearSettingJsonData, the
        // sSettingJson cache is left as it is.
        realm.deleteAll();
        realm.commitTransaction();
    }

    public void sync(final GSSyncCallback callback) {
        // The callback is registered even when a sync is running, so it receives the result of the
        // request already in flight.
        mSyncListeners.add(callback);

        // Only one request is sent at a time; later calls wait on the pending one instead of
        // starting another.
        if (isSyncing) {
            Log.w(TAG, "NewsApi.sync() called but we are already syncing... Stop spamming !");
        } else {
            isSyncing = true;
            ((RetrofitSettingInterface) mService)
                    .getSettings(sModuleConfig.getSourceSystem(), sModuleConfig.getVersionCode())
                    .enqueue(new Callback<SettingJson>() {
                        @Override
                        public void onResponse(@NonNull Call<SettingJson> call, @NonNull Response<SettingJson> response) {
                            // Both a successful HTTP status and a non-null body are required; an
                            // empty successful response takes the failure path and nothing is
                            // written.
                            if ((response.body() != null) && response.isSuccessful()) {
                                // One transaction covers the configuration check, the
                                // configuration write and the settings write, so they are
                                // committed together. Language listeners are called at 348 while
                                // this transaction is still open, before the commit.
                                getRealm().beginTransaction();

                                // With a SettingModuleConfig, the markets, secondary markets and
                                // fallback market in the response are replaced by the ones from
                                // the module configuration; other configs keep the response as
                                // received.
                                if (sModuleConfig instanceof SettingModuleConfig) {
                                    // Markets are taken from the module configuration instead of the server response
                                    sSettingJson = response.body();
                                    List<Market> markets = ((SettingModuleConfig) sModuleConfig).getMarkets();
                                    sSettingJson.setMarkets(new RealmList<>(markets.toArray(new Market[markets.size()])));

                                    List<SecondaryMarket> secondaryMarkets = ((SettingModuleConfig) sModuleConfig).getSecondaryMarkets();
                                    sSettingJson.setSecondaryMarkets(new RealmList<>(secondaryMarkets.toArray(new SecondaryMarket[secondaryMarkets.size()])));

                                    sSettingJson.setFallbackMarket(((SettingModuleConfig) sModuleConfig).getFallbackMarket());
                                    // The conversion runs after the overrides so that secondary
                                    // markets from the module configuration are converted too.
                                    sSettingJson = SettingApiUtils.convertSecondaryMarketToMarket(sSettingJson);
                                } else {
                                    // Use the json response as is
                                    sSettingJson = SettingApiUtils.convertSecondaryMarketToMarket(response.body());
                                }

                                // Define the setting configuration if it's the first sync or if the saved one is not valid anymore
                                if ((getRealm().where(SettingApiConfiguration.class)
                                        .equalTo("id", 0)
                                        .findFirst() == null) || !isModConfigurationValid(sSettingJson)) {
                                    // Find the best setting configuration and save it into Realm
                                    SettingApiConfiguration modConfiguration = SettingApiUtils.getBestMatchingSettingConfiguration(sSettingJson);

                                    // Store the default configuration for the localLang and localMarket. It shouldn't be modified when we change the app language.
                                    LocaleLang localeLang = new LocaleLang();
                                    // getSystem() is static, so this reads the device
                                    // configuration rather than any locale applied to the app; the
                                    // stored value does not follow later app language changes.
                                    localeLang.setLang(getContext().getResources().getSystem().getConfiguration().locale.getLanguage());
                                    localeLang.setMarket(getContext().getResources().getSystem().getConfiguration().locale.getCountry());
                                    modConfiguration.setLocaleLang(localeLang);

                                    // Write the object
                                    getRealm().insertOrUpdate(modConfiguration);
                                    //Inform that the setting has changed
                                    broadcastLanguageSelectionChanged(true);
                                }

                                // Write the object
                                getRealm().insertOrUpdate(sSettingJson);
                                getRealm().commitTransaction();

                                // Notify our callbacks of the end of this sync, if any
                                isSyncing = false;

                                // Notify the callback with success
                                for (GSSyncCallback callback : mSyncListeners) {
                                    callback.onSyncFinish();
                                }
                            } else {
                                // Returned an error
                                isSyncing = false;

                                // Notify the callback with fails
                                for (GSSyncCallback callback : mSyncListeners) {
                                    callback.onSyncFail();
                                }
                            }
                            // Reset all the listeners
                            mSyncListeners.clear();
                        }

                        @Override
                        public void onFailure(@NonNull Call<SettingJson> call, @NonNull Throwable t) {
                            Log.e(TAG, "sync getting settings.json failed " + t.toString());
                            isSyncing = false;

                            // Notify the callback with fails
                            for (GSSyncCallback callback : mSyncListeners) {
                                callback.onSyncFail();
                            }

                            // Reset all the listeners
                            mSyncListeners.clear();
                        }
                    });
        }
    }

    private void broadcastLanguageSelectionChanged(boolean hasChanged) {
        for (OnLanguageSelectionChanged listener : mLanguageListeners) {
            listener.onLanguageSelectionChanged(hasChanged);
        }
    }

    /**
     * Get asynchronously (on a different thread) the settings.json as the header or footer of
     * yours application. Includes market and available languages.
     *
     * @param queryCb Query Callback (onSuccess)
     */
    public void getSettingJsonAsync(RealmChangeListener<SettingJson> queryCb) {
        // Get all the resulting JsonSetting object in Realm, in Async
        final SettingJson resulting = getRealm().where(SettingJson.class)
                .equalTo("id", 0)
                .findFirstAsync();
        // Trigger a change listener only one time !
        resulting.addChangeListener(new RealmChangeListener<SettingJson>() {
            @Override
            public void onChange(SettingJson element) {
                // When done, remove listener (don't refresh the result each time the object changed)
                resulting.removeAllChangeListeners();
                // The async result stays invalid when no row with id 0 exists, for example before
                // the first sync; the caller then gets null.
                if (element.isValid()) {
                    // RealmObject are live which can have issues on read multi-threading.
                    // For example the static 'sSettingJson' field in case of clean of the RealmDB by another thread
                    // So, we need to create a detach copy object to avoid issue if there are a lot of reads
                    sSettingJson = getRealm().copyFromRealm(element);
                    queryCb.onChange(sSettingJson);
                } else {
                    queryCb.onChange(null);
                }
            }
        });
    }

    /**
     * Get Synchronously the setting.json result
     *
     * @return Setting object, containing all the market, language and appliances available
     */
    public SettingJson getSettingJson() {
        // If we already get the setting and if it's valid we returns it
        if (sSettingJson != null) {
            // The cached copy is returned without checking Realm; it is only replaced by a sync or
            // a new load, or cleared by clearSettingJsonData.
            return sSettingJson;
        }
        SettingJson resulting = getRealm().where(SettingJson.class)
                .equalTo("id", 0)
                .findFirst();
        //It's not possible to call seeling json where it doesn't exist, check if it's null or valid
        if ((resulting != null) && resulting.isValid()) {
            // The copy is cached, so later calls skip the query.
            sSettingJson = getRealm().copyFromRealm(resulting);
            return sSettingJson;
        }
        return null;
    }

    /**
     * Get asynchronously (on a different thread) a specific Market object
     * with all the information relative to this market listed in the
     * setting.json file (languages/appliances it holds information about)
     *
     * @param marketName name of the market to look up
     * @param queryCb callback receiving the found market
     */
    public void getMarket(final String marketName, RealmChangeListener<Market> queryCb) {
        // Get all the resulting JsonSetting object in Realm, in Async
        final Market resulting = getRealm().where(Market.class)
                .equalTo("name", marketName)
                .findFirstAsync();
        // Trigger a change listener only one time !
        resulting.addChangeListener(new RealmChangeListener<Market>() {
            @Override
            public void onChange(Market element) {
                // When done, remove listener (don't refresh the result each time the object changed)
                resulting.removeAllChangeListeners();
                // The element is passed on as it is, so when no market has this name the callback
                // gets an invalid object, not null.
                queryCb.onChange(element);
            }
        });
    }

    /**
     * This method allow to reset and reconfigure all the {@link AbsGSCoreApi}
     * with the new given {@link GSModuleConfig} containing the new source system.
     *
     * @param moduleConfiguration New module configuration used.
     */
    public void resetAndReconfigure(GSModuleConfig moduleConfiguration) {
        // Update the GSModuleConfig with the new source system
        sModuleConfig = moduleConfiguration;

        // Reconfigure the Retrofit service with the new source system
        initService();
    }

    /**
     * Get asynchronously (on a different thread) the configuration selected and saved by the user.
     *
     * @see SettingApiConfiguration#getSelectedMarket()
     */
    public void getSelectedConfigurationAsync(RealmChangeListener<SettingApiConfiguration> queryCb) {
        // Get all the resulting JsonSetting object in Realm, in Async
        final SettingApiConfiguration resulting = getRealm().where(SettingApiConfiguration.class)
                .equalTo("id", 0)
                .findFirstAsync();
        // Trigger a change listener only one time !
        resulting.addChangeListener(new RealmChangeListener<SettingApiConfiguration>() {
            @Override
            public void onChange(SettingApiConfiguration element) {
                // When done, remove listener (don't refresh the result each time the object changed)
                resulting.removeAllChangeListeners();
                // The element is passed on as it is; before the first sync the callback gets an
                // invalid object, not null.
                queryCb.onChange(element);
            }
        });
    }

    /**
     * Return the saved configuration (selected language/market) by the user.
     * Unlike the getSelectedConfigurationAsync this method is using directly
     * the realm DB, so no call of a listener.
     */
    public SettingApiConfiguration getSelectedConfiguration() {
        SettingApiConfiguration resulting = getRealm().where(SettingApiConfiguration.class)
                .equalTo("id", 0)
                .findFirst();
        // This is a managed object, or null before the first sync has stored a configuration.
        return resulting;
    }

    /**
     * Returns immediately (synchronously) the language selected and saved by the user.
     * The language is defined by the setting.json projet.
     *
     * @see SettingApiConfiguration#getSelectedMarket()
     */
    public AvailableLang getSelectedLanguage() {
        SettingApiConfiguration configuration = getSelectedConfiguration();
        if (configuration != null) {
            return configuration.getSelectedLang();
        }
        return null;
    }

    /**
     * Returns immediately (synchronously) the market selected and saved by the user.
     * The market is defined by the setting.json project.
     *
     * @see SettingApiConfiguration#getSelectedMarket()
     */
    public Market getSelectedMarket() {
        SettingApiConfiguration configuration = getSelectedConfiguration();
        if (configuration != null) {
            return configuration.getSelectedMarket();
        }
        return null;
    }

    /**
     * Set immediately (synchronously) the market and language given by the user.
     * The market/lang parameter are defined by the setting.json project.
     */
    public void setSelectedLanguage(@NonNull Market selectedMarket, @NonNull AvailableLang selectedLang) {
        // @NonNull is not enforced at runtime, so nulls are handled here; listeners are told that
        // nothing changed.
        if ((selectedMarket == null) || (selectedLang == null)) {
            Log.w(TAG, "setSelectedLanguage : market or lang is null !");
            // Launch the listener if needed
            broadcastLanguageSelectionChanged(false);
            return;
        }
        // Check the impacted object from Realm
        SettingApiConfiguration storedConfigurationObject =
                getRealm().where(SettingApiConfiguration.class)
                        .equalTo("id", 0)
                        .findFirst();

        Log.w(TAG, "setSelectedLanguage : market = " + selectedMarket.getName() + " & lang = " + selectedLang.getName());

        if (storedConfigurationObject == null) {
            Log.w(TAG, "setSelectedLanguage : no stored configuration yet !");
            // Launch the listener if needed
            broadcastLanguageSelectionChanged(false);
            return;
        }

        // No change on the current stored market and lang ?
        if ((TextUtils.equals(selectedMarket.getName(), storedConfigurationObject.getSelectedMarket().getName()))
                && (TextUtils.equals(selectedLang.getName(), storedConfigurationObject.getSelectedLang().getName()))) {
            // Launch the listener if needed
            broadcastLanguageSelectionChanged(false);
        } else {
            // Start a Realm transaction & set the new market/lang
            getRealm().beginTransaction();
            // The managed copies returned by copyToRealmOrUpdate are linked, not the unmanaged
            // arguments; this must happen inside the transaction.
            storedConfigurationObject.setSelectedMarket(getRealm().copyToRealmOrUpdate(selectedMarket));
            storedConfigurationObject.setSelectedLang(getRealm().copyToRealmOrUpdate(selectedLang));
            // commit the change into Realm
            getRealm().commitTransaction();

            // Launch the listener if needed
            broadcastLanguageSelectionChanged(true);
        }
    }

    /**
     * Get default country and language
     */
    public void setDefaultCountryAndLanguage() {
        if (sSettingJson != null) {
            SettingApiConfiguration appConf = SettingApiUtils.getBestMatchingSettingConfiguration(sSettingJson);
            // Going through setSelectedLanguage means listeners receive true only if the best
            // match differs from the stored selection.
            setSelectedLanguage(appConf.getSelectedMarket(), appConf.getSelectedLang());
        }
    }

    /**
     * Set the language selected by the user in the native settings.
     * This language should be an ISO 639-1 language code (ex. fr, en, ...)
     */
    public void setLocaleLanguage(@NonNull LocaleLang localeLanguage) {
        // @NonNull is not enforced at runtime; a null value is ignored and the stored
        // configuration stays unchanged.
        if (localeLanguage == null) {
            Log.w(TAG, "setLocaleLanguage : localeLanguage is null !");
            return;
        }
        // Check the impacted object from Realm
        SettingApiConfiguration storedConfigurationObject =
                getRealm().where(SettingApiConfiguration.class)
                        .equalTo("id", 0)
                        .findFirst();

        Log.w(TAG, "setLocaleLanguage : localeLanguage = " + localeLanguage.getMarket() + "/" + localeLanguage.getLang());

        // Start a Realm transaction & set the new locale language
        getRealm().beginTransaction();
        // A stored configuration must already exist.
        storedConfigurationObject.setLocaleLang(getRealm().copyToRealmOrUpdate(localeLanguage));
        // commit the change into Realm
        getRealm().commitTransaction();
    }

    /**
     * Get the language selected by the user in the native settings.
     * This language should be an ISO 639-1 language code (ex. fr, en, ...).
     */
    public LocaleLang getLocaleLanguage() {
        // Null before the first sync, which stores the configuration.
        SettingApiConfiguration configuration = getSelectedConfiguration();
        if (configuration != null) {
            return configuration.getLocaleLang();
        }
        return null;
    }

    /**
     * Check if the module configuration is still valid or not.
     * It's not valid if the setting.json has been updated without the selected lang/market
     *
     * @param newSetting New setting.json file retrieve from the server
     * @return true if the market is still available with this lang
     */
    public boolean isModConfigurationValid(@NonNull SettingJson newSetting) {
        SettingApiConfiguration selectedConfiguration = getRealm().where(SettingApiConfiguration.class)
                .equalTo("id", 0)
                .findFirst();

        if ((newSetting != null) && (newSetting.getMarkets() != null)) {
            for (Market market : newSetting.getMarkets()) {
                if (market.getAvailableLang() != null) {
                    for (AvailableLang availableLang : market.getAvailableLang()) {
                        // Is the selected market available in this new setting.json ?
                        if (selectedConfiguration.getSelectedMarket().getName().equalsIgnoreCase(market.getName())
                                && selectedConfiguration.getSelectedLang().getName().equalsIgnoreCase(availableLang.getName())) {
                            return true;
                        }
                    }
                }
            }
        }
        // A null setting or a setting without markets always counts as invalid.
        return false;
    }

    /**
     * Returns if the device language/market is available on the Setting.json listing.
     */
    public boolean isDeviceMarketLangAvailable() {
        Locale defaultSystemLanguage = getDefSystemLanguage();
        // The market name is built from the country, for example the locale fr_FR gives "GS_FR"
        // and the language "fr".
        String defaultSystemMarketName = "GS_" + defaultSystemLanguage.getCountry().toUpperCase();

        // Check if the device lang is managed for this market & if exist into the realm DB
        RealmResults<Market> defaultResult = getRealm().where(Market.class)
                .equalTo("name", defaultSystemMarketName)
                .equalTo("availableLang.name", defaultSystemLanguage.getLanguage())
                .findAll();
        // Only the local Realm is checked, so the result is false before the first sync.
        return !defaultResult.isEmpty();
    }

    /**
     * Get the default system language of the device
     */
    public static Locale getDefSystemLanguage() {
        // This is the locale captured during initialize; later device locale changes are not
        // reflected.
        return sDefSystemLanguage;
    }

    /**
     * Sets a listener to be notified when the language selection has changed.
     *
     * @param listener The callback that will run
     */
    public void addOnLanguageChangedListener(OnLanguageSelectionChanged listener) {
        mLanguageListeners.add(listener);
    }

    /**
     * Removes a previously installed language listener.
     *
     * @param listener The listener to remove from the notification list
     */
    public void removeOnLanguageChangedListener(OnLanguageSelectionChanged listener) {
        mLanguageListeners.remove(listener);
    }

    /**
     * Get the market name available for the API, associated with the given
     * secondary market.
     *
     * @param secondaryMarketName String representing the market defined as "secondary"
     * @return the associated defined market name or same value if not find
     */
    public String getSelectedMarketFromSecondaryMarket(String secondaryMarketName) {
        SettingJson settingJson = getSettingJson();
        if (settingJson != null) {
            if (settingJson.getSecondaryMarkets() != null) {
                for (SecondaryMarket market : settingJson.getSecondaryMarkets()) {
                    // The match is exact and case-sensitive. When nothing matches, or no settings
                    // are loaded, the given name is returned unchanged.
                    if (TextUtils.equals(market.getName(), secondaryMarketName)) {
                        return market.getReferenceMarket();
                    }
                }
            }
        }
        return secondaryMarketName;
    }
}
