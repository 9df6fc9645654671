package com.sollenia.datatracking;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.events.AbsEvent;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventAddRecipe;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventDeleteComment;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventEditComment;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventGetRecipePack;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventLostPassword;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventMobileLogin;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventMobileLogout;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventNetworkState;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventSynchroAppliance;
import com.sollenia.datatracking.beans.events.legacy.api.SebAnaEventUpdateFavoriteRecipe;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventInfoCard;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventLastDefault;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventNbDefaults;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventNbRecipes;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventPowerOnDevice;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventRecipesCooked;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventTotalDefaults;
import com.sollenia.datatracking.beans.events.legacy.appliance.SebAnaEventUpTime;
import com.sollenia.datatracking.beans.events.legacy.nav.SebAnaEventButtonTouchedInside;
import com.sollenia.datatracking.beans.events.legacy.nav.SebAnaEventConvertisseur;
import com.sollenia.datatracking.beans.events.legacy.nav.SebAnaEventCookingTime;
import com.sollenia.datatracking.beans.events.legacy.nav.SebAnaEventDisplayElement;
import com.sollenia.datatracking.beans.events.legacy.nav.SebAnaEventMinuteur;
import com.sollenia.datatracking.beans.events.legacy.nav.SebAnaEventMobileLoadNews;
import com.sollenia.datatracking.manager.EventManager;
import com.sollenia.datatracking.manager.EventManagerInterface;
import com.sollenia.datatracking.utils.DevicesUtils;
import com.sollenia.datatracking.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * This is the entry point to the {@link SebAnaTracker} library.<br>
 * This class forwards the tracked user actions to the event manager.
 *
 * <p>To use this library, simply initialise it with the static call {@link SebAnaTracker#initialize(Context, SebAnaTrackerModuleConfig)}.<br>
 * Then, yours events are treated with the different <code>addXXX</code> calls on {@link SebAnaTracker#getInstance()}.</p>
 */
public class SebAnaTracker {
    public static final String LIB_VERSION = "8.1.6";

    /**
     * Set only by initialize and never cleared.
     */
    private static SebAnaTracker instance;

    /**
     * Still passed to the manager and to every legacy event built by the get methods.
     */
    @Deprecated
    private Context mContext;
    private EventManagerInterface mEventManagerInterface;

    /**
     * Load events keyed by uuid, filled by addLoadEvent. Entries leave only through
     * addUnloadEvent, so each load adds an entry that stays until its unload.
     */
    private HashMap<String, SebAnaEvent> loadEvents;

    /**
     * Used only by the deprecated activity tracking methods.
     */
    private int activitiesActive = 0;

    private SebAnaTrackerModuleConfig mModuleConfig;

    private SebAnaTracker(Context context, SebAnaTrackerModuleConfig moduleConfig) {
        // Must be set before the next line, which builds the manager from mContext.
        this.mContext = context;
        loadEvents = new HashMap<>();
        mEventManagerInterface = new EventManager(mContext, moduleConfig);
        mModuleConfig = moduleConfig;
    }

    /**
     * Initialize this library with the configuration read from the resources.
     *
     * @param context Your application's {@link Context}
     * @deprecated Use {@link #initialize(Context, SebAnaTrackerModuleConfig)}
     */
    @Deprecated
    public static void initialize(final Context context) {
        // get system and resources locales
        Resources res = context.getResources();
        // The system locale comes from the device configuration. The resources locale comes from
        // the app configuration and can differ from it. Both are passed as Locale.toString(), e.g.
        // "fr_FR".
        Locale systemLocale = DevicesUtils.getLocale(Resources.getSystem().getConfiguration());
        Locale resourcesLocale = DevicesUtils.getLocale(res.getConfiguration());

        // Every value comes from library resources. A missing entry makes the Resources getters
        // throw Resources.NotFoundException.
        SebAnaTrackerModuleConfig moduleConfig =
                new SebAnaTrackerModuleConfig.Builder(context.getString(R.string.sebanalytics_app_name),
                        context.getString(R.string.sebanalytics_ssid),
                        context.getString(R.string.sebanalytics_environment),
                        systemLocale.toString(),
                        resourcesLocale.toString())
                        .setVerboseModeEnabled(context.getResources().getBoolean(R.bool.sebanalytics_verbose_mode))
                        .setTagCommanderEnabled(context.getResources().getBoolean(R.bool.tagcommander_activated))
                        .setTagCommanderVerboseModeEnabled(context.getResources().getBoolean(R.bool.tagcommander_verbose_mode))
                        .setTagCommanderSiteId(context.getResources().getInteger(R.integer.tagcommander_site_id))
                        .setTagCommanderContainerId(context.getResources().getInteger(R.integer.tagcommander_container_id))
                        .setGoogleAnalyticsEnabled(context.getResources().getBoolean(R.bool.ga_activated))
                        .setGoogleAnalyticsTrackingId(context.getString(R.string.ga_trackingId))
                        .setGoogleAnalyticsAutoActivityTracking(context.getResources().getBoolean(R.bool.ga_autoActivityTracking))
                        .build();

        // Delegates to the main initialize, so this config is ignored if an instance already
        // exists.
        initialize(context, moduleConfig);
    }

    /**
     * Initialize this library; later calls are ignored once an instance exists.
     *
     * @param context      Your application's {@link Context}
     * @param configModule parameters modules configuration
     */
    public static void initialize(final Context context, SebAnaTrackerModuleConfig configModule) {
        // The first call wins. A later call with another context or config has no effect, and the
        // tracker keeps the first configuration.
        if (instance == null) {
            instance = new SebAnaTracker(context, configModule);
        }
    }

    /**
     * Every caller must run initialize first, otherwise this throws IllegalStateException.
     */
    public static synchronized SebAnaTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Impossible to get the instance. This class must be initialized before");
        }
        return instance;
    }

    /**
     * Always returns false.
     *
     * @deprecated
     */
    @Deprecated
    public Boolean getUserTrackingPolicyAcceptance() {
        return false;
    }

    /**
     * Notifies the event manager whether the user accepts to be tracked.
     *
     * @param accepted true if user accepts to be tracked
     */
    public void userDidAcceptTrackingPolicy(Boolean accepted) {
        mEventManagerInterface.onUserTrackingPolicyChanged(accepted);
    }

    /**
     * Same as {@link #applicationBecomeBackground()}.
     *
     * @deprecated Use {@link #applicationBecomeBackground()}
     */
    @Deprecated
    public void sendOlderEvents() {
        // Has the same effect as applicationBecomeBackground.
        mEventManagerInterface.onApplicationBecomeBackground();
    }

    /**
     * Notifies the event manager that the application went to background.
     */
    public void applicationBecomeBackground() {
        mEventManagerInterface.onApplicationBecomeBackground();
    }

    /**
     * Always throws: activities must be tracked by the application.
     *
     * @param activity The started activity.
     * @deprecated
     */
    @Deprecated
    public void trackActivityStart(Activity activity) {
        // The counter is incremented before the throw, so the change persists. A later stop sees
        // the raised value.
        ++activitiesActive;
        if (activitiesActive > 0) {
            throw new IllegalStateException("You must track your Activity in your application");
        }
    }

    /**
     * Throws when the active activities counter drops to zero.
     *
     * @param activity The stopped activity.
     * @deprecated
     */
    @Deprecated
    public void trackActivityStop(Activity activity) {
        --activitiesActive;
        // Example: one start raises the counter to 1 and throws; the matching stop brings it to 0
        // and throws as well.
        boolean notActivtyTracked = activitiesActive == 0;
        if (notActivtyTracked) {
            throw new IllegalStateException("You must track your Activity in your application");
        }
    }

    /**
     * Processes the events.
     *
     * @param event The {@link SebAnaEvent} to process.
     * @deprecated Use {@link #addEvent(AbsEvent)}
     */
    @Deprecated
    private void addEvent(SebAnaEvent event) {
        // Inside this class, arguments typed as SebAnaEvent resolve to this private overload.
        mEventManagerInterface.onEventAdded(event);
    }

    /**
     * Processes the events.
     *
     * @param event The {@link AbsEvent} to process, ignored if null.
     */
    public void addEvent(AbsEvent event) {
        // Null events are dropped here. The private SebAnaEvent overload has no such check.
        if (event != null) {
            mEventManagerInterface.onEventAdded(event);
        }
    }

    /**
     * Generates a new {@link java.util.UUID} if {@link SebAnaEvent#getParamUuid()} is null or malformed.
     *
     * @param event The {@link SebAnaEvent} to process.
     * @return Return the current UUID.
     */
    private String addLoadEvent(SebAnaEvent event) {
        // The uuid is validated and, when replaced, written back into the event. This keeps the
        // value the manager receives, the map key and the returned uuid identical. Both null and
        // malformed values get a fresh random uuid.
        String uuid = event.getParamUuid();
        if (uuid == null || !StringUtils.isUuidValid(uuid)) {
            uuid = UUID.randomUUID().toString();
            event.setParamUuid(uuid);
        }
        // The event goes to the manager before it is stored. A uuid already present in the map has
        // its earlier load event replaced.
        addEvent(event);
        loadEvents.put(uuid, event);
        return uuid;
    }

    /**
     * Processes the unload event only if a load event was registered for the uuid.
     *
     * @param event The {@link SebAnaEvent} to process.
     * @deprecated not used anymore
     */
    @Deprecated
    private void addUnloadEvent(String uuid, SebAnaEvent event) {
        // An unload with no registered load, or a second unload for the same uuid, is dropped
        // without reaching the manager.
        SebAnaEvent loadEvent = loadEvents.get(uuid);

        if (loadEvent == null) {
            return;
        }

        // Removing the entry is what makes a repeated unload for this uuid a no-op.
        loadEvents.remove(uuid);
        addEvent(event);
    }

    /**
     * Generates an uuid.
     *
     * @return A random uuid
     */
    public static String generateUuid() {
        // Static, so it works before initialize.
        return UUID.randomUUID().toString();
    }

    /**
     * Event's launcher {@link SebAnaEventMobileLogin}
     *
     * @param sebUserId the seb account id
     */
    public void addApiEventMobileLogin(String sebUserId) {
        // The manager learns the user id before the login event is added.
        mEventManagerInterface.onUserConnectionChanged(true, sebUserId);
        addEvent(new SebAnaEventMobileLogin(mContext));
    }

    /**
     * Event's launcher {@link SebAnaEventMobileLogin}
     */
    public void addApiEventMobileLogin(Integer sebUserId) {
        // String.valueOf(Object) is chosen here, so 42 gives "42" and a null id gives the string
        // "null".
        addApiEventMobileLogin(String.valueOf(sebUserId));
    }

    /**
     * Event's launcher {@link SebAnaEventMobileLogin}
     */
    public void addApiEventMobileLogin(Long sebUserId) {
        addApiEventMobileLogin(String.valueOf(sebUserId));
    }

    /**
     * Event's launcher {@link SebAnaEventMobileLogout}
     */
    public void addApiEventMobileLogout() {
        // Logout runs in the opposite order to login. The event is added while the manager still
        // has the user connected, and only then is the user id cleared.
        SebAnaEventMobileLogout sebAnaEventMobileLogout = new SebAnaEventMobileLogout(mContext);
        // getInstance() is the same object as this, because the only constructor is private and
        // called only from initialize.
        SebAnaTracker.getInstance().addEvent(sebAnaEventMobileLogout);
        mEventManagerInterface.onUserConnectionChanged(false, null);
    }

    /**
     * Event's launcher {@link SebAnaEventLostPassword}
     */
    public void addApiEventLostPassword(SebAnaEventLostPassword event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventLostPassword}
     */
    public SebAnaEventLostPassword getApiEventLostPassword() {
        // Returns an empty event bound to the tracker context. The caller fills it and passes it
        // to addApiEventLostPassword.
        return new SebAnaEventLostPassword(mContext);
    }

    /**
     * event's launcher {@link SebAnaEventEditComment}
     */
    public void addApiEventEditComment(SebAnaEventEditComment event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventEditComment}
     */
    public SebAnaEventEditComment getApiEventEditComment() {
        return new SebAnaEventEditComment(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventDeleteComment}
     */
    public void addApiEventDeleteComment(SebAnaEventDeleteComment event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventDeleteComment}
     */
    public SebAnaEventDeleteComment getApiEventDeleteComment() {
        return new SebAnaEventDeleteComment(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventGetRecipePack}
     */
    public void addApiEventGetRecipePack(SebAnaEventGetRecipePack event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventGetRecipePack}
     */
    public SebAnaEventGetRecipePack getApiEventGetRecipePack() {
        return new SebAnaEventGetRecipePack(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventNetworkState}
     */
    public void addApiEventNetworkState(SebAnaEventNetworkState event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventNetworkState}
     */
    public SebAnaEventNetworkState getApiEventNetworkingState() {
        return new SebAnaEventNetworkState(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventSynchroAppliance}
     */
    public void addApiEventSynchroAppliance(SebAnaEventSynchroAppliance event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventSynchroAppliance}
     */
    public SebAnaEventSynchroAppliance getApiEventSynchroAppliance() {
        return new SebAnaEventSynchroAppliance(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventUpdateFavoriteRecipe}
     */
    public void addApiEventUpdateFavoriteRecipe(SebAnaEventUpdateFavoriteRecipe event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventUpdateFavoriteRecipe}
     */
    public SebAnaEventUpdateFavoriteRecipe getApiEventUpdateFavoriteRecipe() {
        return new SebAnaEventUpdateFavoriteRecipe(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventAddRecipe}
     */
    public void addApiEventAddRecipe(SebAnaEventAddRecipe event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventAddRecipe}
     */
    public SebAnaEventAddRecipe getApiEventAddRecipe() {
        return new SebAnaEventAddRecipe(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventMobileLoadNews}
     */
    public String addNavEventMobileLoadNews(SebAnaEventMobileLoadNews event) {
        // Returns the event's uuid, possibly newly generated, so the caller can pair it with a
        // later unload.
        return addLoadEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventMobileLoadNews}
     */
    public SebAnaEventMobileLoadNews getNavEventMobileLoadNews() {
        return new SebAnaEventMobileLoadNews(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventCookingTime}
     */
    public void addNavEventCookingTime(SebAnaEventCookingTime event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventCookingTime}
     */
    public SebAnaEventCookingTime getNavEventCookingTime() {
        return new SebAnaEventCookingTime(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventButtonTouchedInside}
     */
    public void addNavEventButtonTouchedInside(SebAnaEventButtonTouchedInside event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventButtonTouchedInside}
     */
    public SebAnaEventButtonTouchedInside getNavEventButtonTouchedInside() {
        return new SebAnaEventButtonTouchedInside(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventConvertisseur}
     */
    public void addNavEventConvertisseur(SebAnaEventConvertisseur event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventConvertisseur}
     */
    public SebAnaEventConvertisseur getNavEventConvertisseur() {
        return new SebAnaEventConvertisseur(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventMinuteur}
     */
    public void addNavEventMinuteur(SebAnaEventMinuteur event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventMinuteur}
     */
    public SebAnaEventMinuteur getNavEventMinuteur() {
        return new SebAnaEventMinuteur(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventInfoCard}
     */
    public void addApplianceEventInfoCard(SebAnaEventInfoCard event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventInfoCard}
     */
    public SebAnaEventInfoCard getApplianceEventInfoCard() {
        return new SebAnaEventInfoCard(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventPowerOnDevice}
     */
    public void addApplianceEventPowerOnDevice(SebAnaEventPowerOnDevice event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventPowerOnDevice}
     */
    public SebAnaEventPowerOnDevice getApplianceEventPowerOnDevice() {
        return new SebAnaEventPowerOnDevice(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventNbRecipes}
     */
    public void addApplianceEventNbRecipes(SebAnaEventNbRecipes event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventNbRecipes}
     */
    public SebAnaEventNbRecipes getApplianceEventNbRecipes() {
        return new SebAnaEventNbRecipes(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventUpTime}
     */
    public void addApplianceEventUpTime(SebAnaEventUpTime event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventUpTime}
     */
    public SebAnaEventUpTime getApplianceEventUpTime() {
        return new SebAnaEventUpTime(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventRecipesCooked}
     */
    public void addApplianceEventRecipesCooked(SebAnaEventRecipesCooked event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventRecipesCooked}
     */
    public SebAnaEventRecipesCooked getApplianceEventRecipesCooked() {
        return new SebAnaEventRecipesCooked(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventTotalDefaults}
     */
    public void addApplianceEventTotalDefaults(SebAnaEventTotalDefaults event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventTotalDefaults}
     */
    public SebAnaEventTotalDefaults getApplianceEventTotalDefaults() {
        return new SebAnaEventTotalDefaults(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventNbDefaults}
     */
    public void addApplianceEventNbDefault(SebAnaEventNbDefaults event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventNbDefaults}
     */
    public SebAnaEventNbDefaults getApplianceEventNbDefaults() {
        return new SebAnaEventNbDefaults(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventLastDefault}
     */
    public void addApplianceEventLastDefault(SebAnaEventLastDefault event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventLastDefault}
     */
    public SebAnaEventLastDefault getApplianceEventLastDefault() {
        return new SebAnaEventLastDefault(mContext);
    }

    /**
     * Event's launcher {@link SebAnaEventDisplayElement}
     */
    public void addNavEventDisplayElement(SebAnaEventDisplayElement event) {
        SebAnaTracker.getInstance().addEvent(event);
    }

    /**
     * Event's launcher {@link SebAnaEventDisplayElement}
     */
    public SebAnaEventDisplayElement getNavEventDisplayElement() {
        return new SebAnaEventDisplayElement(mContext);
    }

    /**
     * Return the module configuration.
     */
    public SebAnaTrackerModuleConfig getModuleConfig() {
        // Holds the resource-built config when the deprecated initialize created the instance.
        return mModuleConfig;
    }

}
