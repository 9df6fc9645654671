/*
 * Keeps one process-wide instance that the module's screens reach through getInstance, once
 * initialize has stored the context and configuration in static fields and registered the module's
 * navigation dictionary. The instance supplies the overrides its base class asks for: the Realm
 * file name, schema version and module, the Retrofit interface class, and a Gson builder extended
 * with a RealmList<RecipesRealmString> adapter. The recipes repository and the timer manager are
 * built lazily on first request, and resetAndReconfigure drops the repository so the next
 * getRecipesDataSource call builds a fresh one. Everything else is state the app hands in
 * (appliances, detail blocks, weighing settings, listeners), and each piece is kept until it is
 * replaced.
 */
package com.zensavo.modrecipes.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modcore.AbsGSCoreApi;
import com.zensavo.modcore.callback.GSQueryCallback;
import com.zensavo.modcore.filter.AbsGSFilter;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.beans.RecipesRealmString;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.search.RecipesPage;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.data.RecipesLocalDataSource;
import com.zensavo.modrecipes.data.RecipesRemoteDataSource;
import com.zensavo.modrecipes.data.RecipesRepository;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailFragment;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailPresenter;
import com.zensavo.modrecipes.recipes.ingredients.weighing.utils.RecipesWeighingConfiguration;
import com.zensavo.modrecipes.utils.RecipesTimerManager;

import io.realm.RealmList;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade of the recipes module: its Realm, its service, the recipes' data source, and what the app
 * hands to the module (selected appliances, listeners, weighing).
 */
public class RecipesApi extends AbsGSCoreApi<AbsGSFilter, RecipesRecipe> {

    /**
     * Raise this, with a migration, whenever a class of RecipesRealmModule changes its fields.
     */
    private static final int REALM_SCHEMA_VERSION = 0;
    /**
     * Name of the module's own Realm file, returned by getRealmName.
     */
    private static final String REALM_NAME = "recipes.realm";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to every thread.
     */
    private static volatile RecipesApi sRecipesApi;
    /**
     * Both fields are static because initialize runs before any instance exists; the instance
     * later reads them through getContext and getModuleConfiguration.
     */
    private static Context sContext;
    private static RecipesModuleConfig sModuleConfig;

    /**
     * Null until the first getRecipesDataSource call, and set back to null by resetAndReconfigure.
     */
    private RecipesRepository mRecipesRepository;
    /**
     * Starts empty so getSelectedApplianceForDomain can loop before the app sets anything; a null
     * list passed to setSelectedAppliances would make that loop throw.
     */
    private List<RecipesAppliance> mSelectedAppliances = new ArrayList<>();
    /**
     * Only ever grows: putRecipeDetailBlockClass appends without a duplicate check, and nothing in
     * this class removes entries.
     */
    private final List<Class<? extends RecipeDetailBlock>> mRecipeDetailBlockClasses = new ArrayList<>();
    /**
     * Final, so setWeighingAvailable and setWeighingRange change this one object in place, and
     * anyone already holding it from getWeighingConfiguration sees the change.
     */
    private final RecipesWeighingConfiguration mWeighingConfiguration = new RecipesWeighingConfiguration();
    private RecipesTimerManager mRecipesTimerManager;
    /**
     * Each listener stays null until the app sets it, so code reading one through its getter must
     * allow for null.
     */
    private OnUserInformationListener mOnUserInformationListener;
    private RecipeDetailPresenter.OnUserFavoriteListener mOnUserFavoriteListener;
    private RecipeDetailFragment.OnCommentsClickListener mOnCommentsClickListener;
    private RecipeDetailFragment.OnShareRecipeClickListener mOnShareRecipeClickListener;
    private OnWeighingButtonClickedListener mOnWeighingButtonClickedListener;
    private OnWeighingIngredientChanged mOnWeighingIngredientChanged;
    private String mNavigationTagForDashboardShowMeRedirection;
    private boolean mDebugModeEnabled;

    /**
     * Private, so instances come only from getInstance; init() is the base class's setup and runs
     * once for each instance built.
     */
    private RecipesApi() {
        init();
    }

    /**
     * Must be called before getInstance(); registers the module's navigation paths.
     */
    public static void initialize(Context context, RecipesModuleConfig recipesModuleConfig) {
        // Calling initialize again replaces both static values but keeps any instance already
        // built; that instance then reads the new values through its getters.
        sContext = context;
        sModuleConfig = recipesModuleConfig;
        NavigationManager.init("", "");
        // The dictionary is built with the context passed here, not with a context taken from the
        // instance.
        NavigationManager.getInstance().addNavigationDictionary(new RecipeNavigationDictionary(context));
    }

    @NonNull
    public static RecipesApi getInstance() {
        // Both static values must be set first; otherwise this throws, so a screen such as a
        // BaseActivity opened before initialize fails here.
        if (sContext == null || sModuleConfig == null) {
            throw new IllegalArgumentException("Impossible to get the instance. This class must be initialized before");
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building two instances.
        if (sRecipesApi == null) {
            synchronized (RecipesApi.class) {
                if (sRecipesApi == null) {
                    sRecipesApi = new RecipesApi();
                }
            }
        }
        return sRecipesApi;
    }

    /**
     * The new configuration takes effect at once; the data source is built again on next use.
     */
    public void resetAndReconfigure(RecipesModuleConfig recipesModuleConfig) {
        // The old repository is dropped before the new configuration is stored. Whatever marketing
        // mode it held is not carried over, because isMarketingModeEnabled reads that mode from
        // the repository.
        mRecipesRepository = null;
        sModuleConfig = recipesModuleConfig;
        // Rebuilds the service from the configuration stored just above, so sModuleConfig must be
        // assigned before this call.
        initService();
    }

    public RetrofitRecipesInterface getService() {
        // mService belongs to the base class; this cast matches the interface named by
        // getRetrofitInterfaceClass.
        return (RetrofitRecipesInterface) mService;
    }

    public RecipesRepository getRecipesDataSource() {
        if (mRecipesRepository == null) {
            // The remote source receives the search manager singleton and this facade, and the
            // local source takes no arguments.
            mRecipesRepository = new RecipesRepository(new RecipesLocalDataSource(),
                    new RecipesRemoteDataSource(RecipesSearchManager.getInstance(), this));
        }
        return mRecipesRepository;
    }

    public List<RecipesAppliance> getSelectedAppliances() {
        return mSelectedAppliances;
    }

    public void setSelectedAppliances(List<RecipesAppliance> selectedAppliances) {
        // Stores the caller's list itself rather than a copy, so later changes the caller makes to
        // that list are seen here.
        mSelectedAppliances = selectedAppliances;
    }

    /**
     * The first selected appliance of that domain, or null.
     */
    public RecipesAppliance getSelectedApplianceForDomain(String domain) {
        // Scans in list order, so when two appliances share a domain the earlier one wins. The
        // comparison ignores case, so "oven" matches "OVEN", and appliances with a null domain are
        // skipped.
        for (RecipesAppliance appliance : mSelectedAppliances) {
            if (appliance.getDomain() != null && appliance.getDomain().equalsIgnoreCase(domain)) {
                return appliance;
            }
        }
        return null;
    }

    public void putRecipeDetailBlockClass(Class<? extends RecipeDetailBlock> blockClass) {
        mRecipeDetailBlockClasses.add(blockClass);
    }

    /**
     * The blocks that the app adds to the detail screen; one of a given type takes the place of the
     * screen's own block of that type.
     */
    public List<Class<? extends RecipeDetailBlock>> getRecipeDetailBlockClasses() {
        // Returns the live list rather than a copy, so any change a caller makes to it alters what
        // the detail screen gets.
        return mRecipeDetailBlockClasses;
    }

    public RecipesTimerManager getRecipesTimerManager() {
        // Built on the first request and then reused for the life of this instance.
        if (mRecipesTimerManager == null) {
            mRecipesTimerManager = new RecipesTimerManager();
        }
        return mRecipesTimerManager;
    }

    public RecipesWeighingConfiguration getWeighingConfiguration() {
        return mWeighingConfiguration;
    }

    public void setWeighingAvailable(boolean isAvailable) {
        mWeighingConfiguration.setAvailable(isAvailable);
    }

    public void setWeighingRange(float range) {
        mWeighingConfiguration.setRange(range);
    }

    public OnUserInformationListener getOnUserInformationListener() {
        return mOnUserInformationListener;
    }

    public void setOnUserInformationListener(OnUserInformationListener onUserInformationListener) {
        mOnUserInformationListener = onUserInformationListener;
    }

    public RecipeDetailPresenter.OnUserFavoriteListener getOnUserFavoriteListener() {
        return mOnUserFavoriteListener;
    }

    public void setOnUserFavoriteListener(RecipeDetailPresenter.OnUserFavoriteListener onUserFavoriteListener) {
        mOnUserFavoriteListener = onUserFavoriteListener;
    }

    public RecipeDetailFragment.OnCommentsClickListener getOnCommentsClickListener() {
        return mOnCommentsClickListener;
    }

    public void setOnCommentsClickListener(RecipeDetailFragment.OnCommentsClickListener onCommentsClickListener) {
        mOnCommentsClickListener = onCommentsClickListener;
    }

    public RecipeDetailFragment.OnShareRecipeClickListener getOnShareRecipeClickListener() {
        return mOnShareRecipeClickListener;
    }

    public void setOnShareRecipeClickListener(RecipeDetailFragment.OnShareRecipeClickListener onShareRecipeClickListener) {
        mOnShareRecipeClickListener = onShareRecipeClickListener;
    }

    public OnWeighingButtonClickedListener getOnWeighingButtonClickedListener() {
        return mOnWeighingButtonClickedListener;
    }

    public void setOnWeighingButtonClickedListener(OnWeighingButtonClickedListener onWeighingButtonClickedListener) {
        mOnWeighingButtonClickedListener = onWeighingButtonClickedListener;
    }

    /**
     * The search screen listens here for the quantities that the app's weighing screen measured.
     */
    public OnWeighingIngredientChanged getOnWeighingIngredientChanged() {
        return mOnWeighingIngredientChanged;
    }

    public void setOnWeighingIngredientChanged(OnWeighingIngredientChanged onWeighingIngredientChanged) {
        mOnWeighingIngredientChanged = onWeighingIngredientChanged;
    }

    public String getNavigationTagForDashboardShowMeRedirection() {
        return mNavigationTagForDashboardShowMeRedirection;
    }

    public void setNavigationTagForDashboardShowMeRedirection(String navigationTag) {
        mNavigationTagForDashboardShowMeRedirection = navigationTag;
    }

    public boolean isDebugModeEnabled() {
        return mDebugModeEnabled;
    }

    public void setIsDebugModeEnabled(boolean debugModeEnabled) {
        mDebugModeEnabled = debugModeEnabled;
    }

    /**
     * In marketing mode the searches and the recipes also give what is not published yet.
     */
    public boolean isMarketingModeEnabled() {
        // Goes through getRecipesDataSource, so merely asking for the mode builds the repository
        // if none exists yet.
        return getRecipesDataSource().isMarketingModeEnabled();
    }

    public void setMarketingModeEnabled(boolean marketingModeEnabled) {
        // The setting lives in the current repository and lasts only until resetAndReconfigure
        // drops it.
        getRecipesDataSource().setMarketingModeEnabled(marketingModeEnabled);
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
        // A new module object is returned on each call.
        return new RecipesRealmModule();
    }

    @NonNull
    @Override
    public Context getContext() {
        return sContext;
    }

    @NonNull
    @Override
    public RecipesModuleConfig getModuleConfiguration() {
        return sModuleConfig;
    }

    @NonNull
    @Override
    public Class getRetrofitInterfaceClass() {
        return RetrofitRecipesInterface.class;
    }

    @Override
    public void query(AbsGSFilter filter, String sortedField, Sort sortOrder, GSQueryCallback<RecipesRecipe> callback) {
        // Recipes are read through getRecipesDataSource().
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Reads a JSON array of strings, e.g. the classifications of a search answer, into Realm strings.
     */
    @Override
    protected GsonBuilder getGsonBuilder() {
        // The anonymous TypeToken subclass captures the full generic type, so this adapter applies
        // only to fields declared exactly as RealmList<RecipesRealmString>. Each JSON string
        // becomes one wrapper holding it in val; for example, ["a","b"] reads as two wrappers with
        // val "a" and "b".
        return super.getGsonBuilder().registerTypeAdapter(new TypeToken<RealmList<RecipesRealmString>>() {
        }.getType(), new TypeAdapter<RealmList<RecipesRealmString>>() {
            @Override
            public void write(JsonWriter out, RealmList<RecipesRealmString> value) throws IOException {
                // A null list is written as JSON null, and read back as null rather than as an
                // empty list, so null and empty stay distinct across a round trip.
                if (value == null) {
                    out.nullValue();
                    return;
                }
                out.beginArray();
                for (RecipesRealmString string : value) {
                    // Only val is written for each wrapper.
                    out.value(string.getVal());
                }
                out.endArray();
            }

            @Override
            public RealmList<RecipesRealmString> read(JsonReader in) throws IOException {
                // The null check comes before beginArray, because beginArray throws on a null
                // token.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                RealmList<RecipesRealmString> list = new RealmList<>();
                in.beginArray();
                while (in.hasNext()) {
                    RecipesRealmString string = new RecipesRealmString();
                    // JsonReader.nextString also returns numbers in their string form and throws
                    // IllegalStateException for any other token type, such as a nested object.
                    string.setVal(in.nextString());
                    list.add(string);
                }
                in.endArray();
                return list;
            }
        });
    }

    public interface RecipeCallback<T> {
        void onResponse(T response, boolean isSuccess, int httpCode);

        void onFailure(Throwable t);
    }

    /**
     * Like RecipeCallback, but the RecipesPage of the answer comes alongside the list.
     */
    public interface RecipeListCallback<T> {
        void onResponse(T response, RecipesPage page, boolean isSuccess, int httpCode);

        void onFailure(Throwable t);
    }

    /**
     * Returns only the number of matching results, not the results themselves.
     */
    public interface RecipeListResultCount {
        void onResponse(int count, boolean isSuccess, int httpCode);

        void onFailure(Throwable t);
    }

    public interface IngredientAutoCompleteCallback<T> {
        void onResponse(T response, boolean isSuccess, int httpCode);

        void onFailure(Throwable t);
    }

    public interface RecipesUnitCallBack<T> {
        void onResponse(T response, boolean isSuccess, int httpCode);

        void onFailure(Throwable t);
    }

    /**
     * The app tells whether a user is logged in, and shows its log-in screen.
     */
    public interface OnUserInformationListener {
        boolean isUserAuthenticated();

        /**
         * Receives the activity to open the log-in screen from.
         */
        void showAuthenticationScreen(AppCompatActivity activity);
    }

    /**
     * The app opens its weighing screen from the search (for one ingredient) or from a step.
     */
    public interface OnWeighingButtonClickedListener {
        void onSearchWeighingButtonClicked(Activity activity, String ingredientId);

        /**
         * Step-by-step variant: the recipe is given by its grouping id and variant id, along with
         * the ids of the ingredients to weigh.
         */
        void onSbSWeighingButtonClicked(Activity activity, String groupingId, String variantId, List<String> filteredIngredientsIds);
    }

    public interface OnWeighingIngredientChanged {
        /**
         * Carries no values: the listener is only told that the measured quantities changed.
         */
        void onWeighingIngredientChanged();
    }
}
