/*
 * Tests ConfigurationManager's loading of the shipped configuration, its overridable items and the
 * values derived from them. start() initializes the manager as the app's launch does, with a
 * repository built from the remote and locale sources. Its callback records the outcome and
 * creates the configurable items only after loading succeeds. Hawk holds the overrides, so calling
 * start() again within a test reads back what earlier updates stored. items() flattens the items
 * to one string, so each assertion checks every key, value and override flag at once.
 */
package com.zensavo.cookeat.configuration.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.data.ConfigurationLocaleDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRemoteDataSource;
import com.zensavo.cookeat.configuration.data.ConfigurationRepository;
import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;
import com.zensavo.languageselector.api.SettingApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class ConfigurationManagerTest {

    /**
     * Records each callback in the order it fired, so a test can assert that loading succeeded
     * exactly once and never failed.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void buildPreferences() {
        // as the app's start does before the configuration, in a new process without the settings module
        CookeatTestApp.drop(SettingApi.class);
        // Hawk must be built before the first start(), because the overrides are read from and
        // written to it.
        Hawk.init(RuntimeEnvironment.getApplication()).setEncryption(new NoEncryption()).build();
    }

    /** Loads the configuration as the app's start does: the items are made once it is loaded. */
    private ConfigurationManager start() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationManager.initialize(context, new ConfigurationRepository(new ConfigurationRemoteDataSource(),
                new ConfigurationLocaleDataSource()), new ConfigurationCallback() {
            @Override
            public void onConfigurationLoaded() {
                told.add("loaded");
                ConfigurationManager.getInstance().createConfigurableItems();
            }

            @Override
            public void onConfigurationLoadFailed() {
                told.add("failed");
            }
        });
        return ConfigurationManager.getInstance();
    }

    /**
     * Builds one string of key=value pairs in item order, with * after an overridden value and
     * single spaces between, e.g. "ENV=PREPROD* DOMAIN=PRO_COO*"; trim drops the final space, and
     * no items give "".
     */
    private static String items(ConfigurationManager manager) {
        StringBuilder items = new StringBuilder();
        for (ConfigurableItem item : manager.getConfigurableItems()) {
            items.append(item.getKey()).append('=').append(item.getValue()).append(item.isOverridden() ? "*" : "").append(' ');
        }
        return items.toString().trim();
    }

    @Test
    public void loadsTheShippedConfigurationKeepsTheOverridesAcrossStartsAndResetDropsThem() {
        ConfigurationManager manager = start();
        // A single "loaded" also shows that start() reports completion before it returns.
        assertEquals(Arrays.asList("loaded"), told);
        assertEquals("ENV=PROD DOMAIN=PRO_COM CDN=true THEME=KRUPS", items(manager));
        assertEquals("https://api.platform.example/", manager.getCurrentEnvironmentUrl());
        assertEquals("prod-2f6c1a", manager.getCurrentApiKey());
        assertEquals(R.style.GSKrupsTheme, manager.getCurrentTheme());
        assertEquals("youtube-3b9e61", manager.getFeature().getYoutube().getApiKey());
        assertEquals("GS_UK", manager.getFallbackMarket());
        assertEquals("GS_BE", manager.getMarketFile().getMarkets().get("GS_BE").getName());

        manager.updateConfigurableItem(ConfigurableItem.KEY.ENV, "PREPROD");
        manager.updateConfigurableItem(ConfigurableItem.KEY.DOMAIN, "PRO_COO");
        manager.updateConfigurableItem(ConfigurableItem.KEY.CDN, "false");
        manager.updateConfigurableItem(ConfigurableItem.KEY.THEME, "NUTRI");

        // The overrides stored by the four updates must survive re-initialization, each marked
        // with *.
        manager = start();
        assertEquals("ENV=PREPROD* DOMAIN=PRO_COO* CDN=false* THEME=NUTRI*", items(manager));
        assertEquals("PRO_COO", manager.getCurrentDomainName());
        // The API key follows the overridden environment.
        assertEquals("preprod-8d03b7", manager.getCurrentApiKey());
        assertEquals(R.style.GSNutriTheme, manager.getCurrentTheme());

        manager.resetConfiguration();
        // Reset brings back the shipped values with no * marks, and the URL follows the value
        // restored for ENV.
        assertEquals("ENV=PROD DOMAIN=PRO_COM CDN=true THEME=KRUPS", items(manager));
        assertEquals("https://api.platform.example/", manager.getCurrentEnvironmentUrl());
        // A fresh start after the reset matching it shows that the reset also cleared the stored
        // overrides.
        assertEquals(items(manager), items(start()));
    }

    @Test
    public void theEnvironmentUrlIsDirectForProdAndPreprodWithoutCdn() {
        ConfigurationManager manager = start();
        manager.updateConfigurableItem(ConfigurableItem.KEY.CDN, "false");
        // Turning CDN off changes the URL for PROD as well as for PREPROD.
        assertEquals("https://api-direct.platform.example/", manager.getCurrentEnvironmentUrl());
        manager.updateConfigurableItem(ConfigurableItem.KEY.ENV, "PREPROD");
        assertEquals("https://preprod-direct.api.platform.example/", manager.getCurrentEnvironmentUrl());
    }

    @Test
    public void theChoicesOfAnItemStayWholeWhenTheyAreLoadedAgain() {
        ConfigurationManager manager = start();
        for (ConfigurableItem item : manager.getConfigurableItems()) {
            // Loading the choices twice must not duplicate them or change the items.
            manager.loadConfigurableItemPossibleValues(item);
            manager.loadConfigurableItemPossibleValues(item);
        }
        List<ConfigurableItem> items = manager.getConfigurableItems();
        // The indexes follow the item order ENV, DOMAIN, CDN, THEME shown by items().
        assertEquals(Arrays.asList("PROD", "PREPROD", "INT", "DEV"), items.get(0).getPossibleValues());
        assertEquals(Arrays.asList("PRO_COM", "PRO_COO", "PRO_ACT", "PRO_AUT"), items.get(1).getPossibleValues());
        assertEquals(Arrays.asList("false", "true"), items.get(2).getPossibleValues());
        assertEquals(6, items.get(3).getPossibleValues().size());
        assertTrue(items.get(3).getPossibleValues().contains("KRUPS"));
        // Loading the choices must not mark the item as overridden.
        assertFalse(items.get(3).isOverridden());
    }
}
