package com.zensavo.cookeat.configuration.service;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.bean.DataSource;
import com.zensavo.cookeat.configuration.bean.analytics.Analytics;
import com.zensavo.cookeat.configuration.bean.feature.Feature;
import com.zensavo.cookeat.configuration.bean.market.Market;
import com.zensavo.cookeat.configuration.bean.market.MarketRoot;
import com.zensavo.cookeat.configuration.data.ConfigurationLocaleDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRemoteDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRepository;
import com.zensavo.cookeat.configuration.data.RemoteDataSource;
import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.languageselector.api.beans.SettingApiConfiguration;
import com.zensavo.modcore.component.CompatibilityUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

/**
 * Load the configuration from the data layer
 */

@SuppressWarnings({"PMD.TooManyMethods", "PMD.GodClass"})
public class ConfigurationManager {
    private static final String DIRECT_URL = "-direct";
    private static final String PREPROD_KEY = "PREPROD";
    private static final String PROD_KEY = "PROD";

    private static final String THEME_MOULINEX_BRAND = "MOULINEX";
    private static final String THEME_TEFAL_BRAND = "TEFAL";
    private static final String THEME_TFAL_BRAND = "T-FAL";
    private static final String THEME_SEB_BRAND = "SEB";
    private static final String THEME_KRUPS_BRAND = "KRUPS";

    private static ConfigurationManager sInstance;

    private Context mContext;
    private ConfigurationRepository mConfigurationRepository;
    private EnumMap<ConfigurableItem.KEY, ConfigurableItem> mConfigurableItems;

    /**
     * ConfigurationManager constructor
     * @param context             The context
     * @param configurationSource The configuration source
     */
    private ConfigurationManager(Context context, ConfigurationRepository configurationSource) {
        mConfigurableItems = new EnumMap<>(ConfigurableItem.KEY.class);
        mContext = context;
        mConfigurationRepository = configurationSource;
    }

    /**
     * Initialize the configuration manager
     * @param context             The context
     * @param configurationSource The configuration source
     * @param callback            A callback to get informed when the loading of the conf is done
     */
    public static synchronized void initialize(Context context, ConfigurationRepository configurationSource, ConfigurationCallback callback) {
        // Each call replaces the singleton, and its item map starts empty. sInstance is set before
        // loading starts, so isInitialized() is already true while the load is pending or after it
        // fails.
        sInstance = new ConfigurationManager(context, configurationSource);
        sInstance.loadConfiguration(callback);
    }

    /**
     * Get the instance of the singleton
     * @return The instance.
     */
    public static ConfigurationManager getInstance() {
        // An IllegalArgumentException, not an IllegalStateException, is thrown when initialize has
        // not run yet.
        if (sInstance == null) {
            throw new IllegalArgumentException("Impossible to get the instance. This class must" +
                    " be initialized before");
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * Loads the configuration through the {@link ConfigurationRepository}, creating one when none was supplied
     * @param configurationCallback A callback to get informed when the loading of the conf is done or failed
     */
    private void loadConfiguration(final ConfigurationCallback configurationCallback) {
        // The repository passed to initialize is kept. Only when none was given is a new
        // remote-plus-locale repository created here.
        if (mConfigurationRepository == null) {
            mConfigurationRepository = new ConfigurationRepository(new ConfigurationRemoteDataSource(),
                    new ConfigurationLocaleDataSource());
        }
        // Only one of the two callback methods is forwarded per load. The callback must be
        // non-null, or the forwarding throws.
        mConfigurationRepository.loadJSONFiles(mContext, new RemoteDataSource.LoadJSONCallback() {
            @Override
            public void onSuccess() {
                configurationCallback.onConfigurationLoaded();
            }

            @Override
            public void onError() {
                configurationCallback.onConfigurationLoadFailed();
            }
        });
    }

    /**
     * Create the configurable items with the domain, the env, the CDN and the theme (called once the
     * configuration is loaded).
     */
    public void createConfigurableItems() {
        DataSource<String> environmentKey = mConfigurationRepository.getEnvironmentKey(mContext);
        DataSource<String> domainKey = mConfigurationRepository.getDomainKey(mContext);
        DataSource<Boolean> cdnEnabled = mConfigurationRepository.isCdnEnabled(mContext);

        // The map is cleared first so a rebuild after a reset drops stale overrides. An item is
        // flagged as overridden exactly when its value comes from the LOCAL source. EnumMap keeps
        // KEY declaration order, whatever the put order.
        mConfigurableItems.clear();
        mConfigurableItems.put(ConfigurableItem.KEY.ENV, new ConfigurableItem(ConfigurableItem.KEY.ENV, "Environment", environmentKey.getData(),
                environmentKey.getLocation() == DataSource.LOCATION.LOCAL));
        mConfigurableItems.put(ConfigurableItem.KEY.DOMAIN, new ConfigurableItem(ConfigurableItem.KEY.DOMAIN, "Domain", domainKey.getData(),
                domainKey.getLocation() == DataSource.LOCATION.LOCAL));
        mConfigurableItems.put(ConfigurableItem.KEY.CDN, new ConfigurableItem(ConfigurableItem.KEY.CDN, "CDN", String.valueOf(cdnEnabled.getData()),
                cdnEnabled.getLocation() == DataSource.LOCATION.LOCAL));
        // The theme is added last because it depends on the selected market rather than on the
        // environment keys read above.
        loadTheme();
    }

    /**
     * Gets the brand name.
     * @return The brand name.
     */

    private DataSource<String> getBrandKey() {
        DataSource<String> brandSource;
        // The default market is built from the device country, e.g. country "fr" gives "GS_FR". It
        // is replaced only when SettingApi is initialized and a configuration is selected.
        String market = "GS_" + Locale.getDefault().getCountry().toUpperCase();

        if (SettingApi.isInitialized() && SettingApi.getInstance().getSelectedConfiguration() != null) {
            market = SettingApi.getInstance().getSelectedMarket().getName();
        }
        brandSource = mConfigurationRepository.getTheme(market);

        // A missing theme falls back to MOULINEX, tagged REMOTE, so the THEME item is not shown as
        // overridden.
        if (brandSource.getData() == null) {
            brandSource = new DataSource<>(DataSource.LOCATION.REMOTE, THEME_MOULINEX_BRAND);
        }
        return brandSource;
    }

    /**
     * Load theme from current configuration
     */
    private void loadTheme() {
        DataSource<String> brandSource = getBrandKey();
        mConfigurableItems.put(ConfigurableItem.KEY.THEME, new ConfigurableItem(ConfigurableItem.KEY.THEME, "Theme", brandSource.getData(),
                brandSource.getLocation() == DataSource.LOCATION.LOCAL));
    }

    /**
     * Gets the Feature node from the given configuration.
     * @return The Feature's node.
     */

    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public Feature getFeature() {
        return mConfigurationRepository.getFeatures().getData();
    }

    /**
     * Gets the MarketRoot's node from the given configuration.
     * @return The MarketRoot's node.
     */

    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public MarketRoot getMarketFile() {
        return mConfigurationRepository.getMarketRoot().getData();
    }

    /**
     * Gets the Market's object from the configuration.
     * @return The market's object.
     */

    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public Market getCurrentMarket() {
        Market market = null;
        // SettingApi.getInstance() is called without the isInitialized() check used in
        // getBrandKey. The no-selection branch uses SettingApi's default system language, not
        // Locale.getDefault().
        SettingApiConfiguration settingApiConfiguration = SettingApi.getInstance().getSelectedConfiguration();

        if (settingApiConfiguration != null) {
            market = mConfigurationRepository.getMarketRoot().getData().getMarkets()
                    .get(settingApiConfiguration.getSelectedMarket().getName());
        } else {
            Locale locale = SettingApi.getDefSystemLanguage();
            market = mConfigurationRepository.getMarketRoot().getData().getMarkets().get("GS_" + locale.getCountry().toUpperCase());
        }

        // If the market does not exist, we take the market given by the fallbackMarket property.
        return (market != null) ? market : mConfigurationRepository.getMarketRoot().getData().getMarkets().get(getFallbackMarket());
    }

    /**
     * Returns the current language.
     * @return The current language
     */
    public String getCurrentLang() {
        String result;
        // With a selection this returns the selected language name. Otherwise it returns the
        // system locale's language code, e.g. "fr".
        if (SettingApi.getInstance().getSelectedConfiguration() != null) {
            result = SettingApi.getInstance().getSelectedLanguage().getName();
        } else {
            result = SettingApi.getDefSystemLanguage().getLanguage();
        }
        return result;
    }

    /**
     * Gets the Analytics node from the given configuration.
     * @return The Analytics node.
     */

    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public Analytics getAnalytics() {
        return mConfigurationRepository.getAnalytics().getData();
    }

    /**
     * Checks whether feedback feature is enabled from the given configuration.
     * @return true if it's enabled, false otherwise.
     */

    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public boolean isFeedbackEnabled() {
        // Without a selected market feedback is reported disabled. The selected market must still
        // exist in the market file with a feedback node.
        com.zensavo.languageselector.api.beans.Market market = SettingApi.getInstance().getSelectedMarket();
        if (market == null) {
            return false;
        }
        return mConfigurationRepository.getMarketRoot().getData().getMarkets().get(market
                .getName()).getFeatures().getFeedback().isEnabled();
    }

    /**
     * Gets the feedback email from the given configuration.
     * @return The feedback email.
     */

    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public String getFeedbackEmail() {
        com.zensavo.languageselector.api.beans.Market market = SettingApi.getInstance().getSelectedMarket();
        if (market == null) {
            return null;
        }
        return mConfigurationRepository.getMarketRoot().getData().getMarkets().get(market
                .getName()).getFeatures().getFeedback().getMail();
    }


    /**
     * Check if Vocal/TTS is enabled
     * @return True if it is
     */
    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public boolean getIsVocalEnabled() {
        com.zensavo.languageselector.api.beans.Market market = SettingApi.getInstance().getSelectedMarket();
        if (market == null) {
            return false;
        }
        return mConfigurationRepository.getMarketRoot().getData().getMarkets()
                .get(market.getName()).getFeatures().getVocal().isEnabled();
    }

    /**
     * Check if thermoweighing is enabled
     * @return True if it is
     */
    @SuppressWarnings("PMD.AvoidAccessibilityAlteration")
    public boolean isWeighingEnabled() {

        com.zensavo.languageselector.api.beans.Market market = SettingApi.getInstance().getSelectedMarket();
        // Without a selected market weighing is reported disabled. The selected market must still
        // be present in the market file.
        if (market == null) {
            return false;
        }
        return mConfigurationRepository.getMarketRoot().getData()
                .getMarkets().get(market.getName())
                .getFeatures().getWeighing().isEnabled();
    }

    public float getWeighingRange() {
        if (SettingApi.getInstance().getSelectedMarket() != null) {
            return mConfigurationRepository.getMarketRoot().getData()
                    .getMarkets().get(SettingApi.getInstance().getSelectedMarket().getName())
                    .getFeatures().getWeighing().getRange();
        } else {
            // 0 means no range when no market is selected.
            return 0f;
        }
    }

    /**
     * Checks whether the environment is PROD or PREPROD to get the direct URL
     * @return The environment URL
     */
    public String getCurrentEnvironmentUrl() {
        String environmentUrl = mConfigurationRepository.getEnvironmentUrl(mContext).getData();
        String environment = mConfigurationRepository.getEnvironmentKey(mContext).getData();

        // Direct URL when the CDN is disabled, for PROD / PREPROD only
        if (!mConfigurationRepository.isCdnEnabled(mContext).getData() && (PROD_KEY.equalsIgnoreCase(environment)
                || PREPROD_KEY.equalsIgnoreCase(environment))) {
            // Only the first dot-separated label is suffixed, e.g. "a.b.c" becomes "a-direct.b.c".
            // A URL without dots gets the suffix at its end.
            String[] split = environmentUrl.split("\\.");
            split[0] = split[0].concat(DIRECT_URL);
            environmentUrl = TextUtils.join(".", split);
        }
        return environmentUrl;
    }

    /**
     * Gets the current domain name.
     * @return The domain name
     */
    public String getCurrentDomainName() {
        return mConfigurationRepository.getDomainKey(mContext).getData();
    }

    /**
     * gets the current api key.
     * @return The api key
     */
    public String getCurrentApiKey() {
        return mConfigurationRepository.getApiKey(mContext).getData();
    }

    /**
     * Get the selected theme.
     * @return The theme resource id relying on the brand.
     */
    @StyleRes
    public int getCurrentTheme() {
        int res;

        // getBrandKey() is re-evaluated for each comparison, so it reads SettingApi and the
        // repository every time. NUTRI has no constant. Any unknown brand ends in the default
        // branch.
        if (THEME_MOULINEX_BRAND.equalsIgnoreCase(getBrandKey().getData()) || THEME_TEFAL_BRAND.equalsIgnoreCase(getBrandKey().getData())
                || THEME_TFAL_BRAND.equalsIgnoreCase(getBrandKey().getData())
                || THEME_SEB_BRAND.equalsIgnoreCase(getBrandKey().getData())) {
            res = R.style.GSMoufalTheme;
        } else if ("NUTRI".equalsIgnoreCase(getBrandKey().getData())) {
            res = R.style.GSNutriTheme;
        } else if (THEME_KRUPS_BRAND.equalsIgnoreCase(getBrandKey().getData())) {
            res = R.style.GSKrupsTheme;
        } else {
            res = R.style.GSMoufalTheme;
        }

        return res;
    }

    /**
     * Get the selected theme for dialog.
     * @return The theme resource id relying on the brand and the device type.
     */

    @StyleRes
    public int getCurrentThemeForDialog() {
        int res;

        if (THEME_MOULINEX_BRAND.equalsIgnoreCase(getBrandKey().getData()) || THEME_TEFAL_BRAND.equalsIgnoreCase(getBrandKey().getData())
                || THEME_TFAL_BRAND.equalsIgnoreCase(getBrandKey().getData())
                || THEME_SEB_BRAND.equalsIgnoreCase(getBrandKey().getData())) {
            // Tablets get the dialog-activity style, phones the plain brand theme.
            res = CompatibilityUtil.isTablet(mContext) ? R.style.GSDialogActivityMoufalTheme : R.style.GSMoufalTheme;
        } else if ("NUTRI".equalsIgnoreCase(getBrandKey().getData())) {
            res = CompatibilityUtil.isTablet(mContext) ? R.style.GSDialogActivityNutriTheme : R.style.GSNutriTheme;
        } else if (THEME_KRUPS_BRAND.equalsIgnoreCase(getBrandKey().getData())) {
            res = CompatibilityUtil.isTablet(mContext) ? R.style.GSDialogActivityKrupsTheme : R.style.GSKrupsTheme;
        } else {
            res = CompatibilityUtil.isTablet(mContext) ? R.style.GSDialogActivityMoufalTheme : R.style.GSMoufalTheme;
        }
        return res;
    }

    /**
     * Returns the list containing configurable items of the ConfigurationManager.
     * @return The list.
     */
    public List<ConfigurableItem> getConfigurableItems() {
        // The list is a fresh copy, but it holds the same item objects, so changing an item also
        // changes the stored one.
        return new ArrayList<>(mConfigurableItems.values());
    }

    /**
     * Update the given {@link ConfigurableItem}
     * @param key   The key
     * @param value The new value
     */
    public void updateConfigurableItem(ConfigurableItem.KEY key, String value) {
        // createConfigurableItems must have run before this, or the lookup returns null and the
        // next line throws.
        ConfigurableItem configurableItem = mConfigurableItems.get(key);
        configurableItem.setValue(value);
        configurableItem.setOverridden(true);

        switch (configurableItem.getKey()) {
            case DOMAIN:
                mConfigurationRepository.setDomain(value);
                break;

            case ENV:
                mConfigurationRepository.setEnvironmentKey(value);
                break;

            case CDN:
                // Boolean.valueOf treats anything other than "true", in any case, as false.
                mConfigurationRepository.setCdn(Boolean.valueOf(value));
                break;

            case THEME:
                // The repository stores the brand, but the items are not rebuilt here. getBrand()
                // and getCurrentTheme() read through the repository again.
                mConfigurationRepository.setTheme(value);
                break;
            default:
                break;
        }
    }

    /**
     * Load possible values for the given {@link ConfigurableItem}
     * and set them into the item
     * @param configurableItem The {@link ConfigurableItem} to load possible values
     */
    public void loadConfigurableItemPossibleValues(ConfigurableItem configurableItem) {
        // The clear matters only for CDN, which appends to the existing list. DOMAIN, ENV and
        // THEME replace the list outright.
        configurableItem.getPossibleValues().clear();

        switch (configurableItem.getKey()) {

            case DOMAIN:
                configurableItem.setPossibleValues(mConfigurationRepository.getDomainNames().getData());
                break;

            case ENV:
                configurableItem.setPossibleValues(mConfigurationRepository.getEnvironmentNames().getData());
                break;

            case CDN:
                configurableItem.getPossibleValues().add(String.valueOf(false));
                configurableItem.getPossibleValues().add(String.valueOf(true));
                break;

            case THEME:
                // The values match the brands handled by getCurrentTheme. This anonymous subclass
                // keeps a reference to this manager.
                configurableItem.setPossibleValues(new ArrayList<String>() {
                    {
                        add(THEME_MOULINEX_BRAND);
                        add(THEME_TEFAL_BRAND);
                        add(THEME_TFAL_BRAND);
                        add(THEME_SEB_BRAND);
                        add(THEME_KRUPS_BRAND);
                        add("NUTRI");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Reset the local configuration
     */
    public void resetConfiguration() {
        // The local source is reset before the rebuild, so the new items carry no overridden flags
        // from the old local values.
        mConfigurationRepository.resetLocaleSource();
        createConfigurableItems();
    }

    /**
     * Get the brand key value.
     * @return The brand value.
     */
    public String getBrand() {
        // This is read fresh each call, so it may differ from the THEME item value captured in
        // createConfigurableItems.
        return getBrandKey().getData();
    }

    public String getFallbackMarket() {
        return mConfigurationRepository.getFallbackMarket();
    }

}
