/*
 * Tests SettingApi's sync and its market and language selection against a Backend, under device
 * locales set through Robolectric qualifiers. Each test resets the singleton's static fields by
 * reflection and initializes it, usually with four configured markets, GS_LU referring to GS_BE
 * and GS_GB as fallback. It also clears the Realm data and registers a listener whose reports go
 * into heard. sync pumps the main looper until the callback answers. The tests then check the
 * chosen market and language, the true or false reports, and what is stored after a failed sync.
 */
package com.zensavo.languageselector.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.languageselector.api.beans.SecondaryMarket;
import com.zensavo.languageselector.api.beans.SettingJson;
import com.zensavo.languageselector.api.interfaces.OnLanguageSelectionChanged;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSSyncCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import backend.SettingRoute;
import io.realm.RealmList;

@RunWith(RobolectricTestRunner.class)
public class SettingApiTest {

    /**
     * Fresh per test; route(SettingRoute.class) exposes what the settings endpoint received.
     */
    private Backend backend;
    /** What the language listener heard, in order. */
    private final List<Boolean> heard = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    // ---- sync and selection

    @Test
    @Config(qualifiers = "fr-rBE")
    public void syncFetchesTheSettingsAppliesTheConfigAndPicksTheDeviceMarketAndLanguage() {
        SettingApi api = start(config("PRO_COO"));

        // A single "42" shows that the config's version code reached the server once.
        assertEquals("finish", sync(api));
        assertEquals(Collections.singletonList("42"), backend.route(SettingRoute.class).versionCodes);
        List<String> names = new ArrayList<>();
        for (Market market : api.getSettingJson().getMarkets()) names.add(market.getName());
        // Five markets: the four configured ones plus GS_LU, which sync adds at index 4 with GS_BE
        // as its referred market.
        assertEquals(Arrays.asList("GS_FR", "GS_BE", "GS_GB", "GS_ES", "GS_LU"), names);
        assertEquals("GS_BE", api.getSettingJson().getMarkets().get(4).getReferredMarket());
        // The fr-BE locale maps to GS_BE and to fr, which GS_BE offers besides its default nl.
        assertEquals("GS_BE", api.getSelectedMarket().getName());
        assertEquals("fr", api.getSelectedLanguage().getName());
        assertEquals("fr", api.getLocaleLanguage().getLang());
        assertEquals("BE", api.getLocaleLanguage().getMarket());
        assertEquals("BE", SettingApiUtils.getCountryCodeFromMarketName(api.getSelectedMarket().getName()));
        // A bare code comes back unchanged, just as "GS_BE" yields its suffix "BE".
        assertEquals("BE", SettingApiUtils.getCountryCodeFromMarketName("BE"));
        // One report, true, because the first sync set a selection where there was none.
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void syncFallsBackToTheFallbackMarketAndItsDefaultLanguage() {
        SettingApi api = start(config("PRO_COO"));

        assertEquals("finish", sync(api));
        // de-DE matches no configured market, so GS_GB is chosen with its default en rather than
        // the device's de.
        assertEquals("GS_GB", api.getSelectedMarket().getName());
        assertEquals("en", api.getSelectedLanguage().getName());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void changesTheSelectionAndTellsTheListeners() {
        SettingApi api = start(config("PRO_COO"));
        sync(api);
        // Cleared so that only the reports from the two changes below are counted.
        heard.clear();

        api.setSelectedLanguage(market(api, "GS_BE"), lang(market(api, "GS_BE"), "nl"));
        assertEquals("GS_BE", api.getSelectedMarket().getName());
        assertEquals("nl", api.getSelectedLanguage().getName());

        // Returns to the device's pair: fr-FR gives GS_FR and fr.
        api.setDefaultCountryAndLanguage();
        assertEquals("GS_FR", api.getSelectedMarket().getName());
        assertEquals("fr", api.getSelectedLanguage().getName());
        assertEquals(Arrays.asList(true, true), heard);
    }

    // ---- the rules they rest on

    @Test
    @Config(qualifiers = "fr-rLU")
    public void aDeviceInASecondaryMarketGetsItsReferenceMarket() {
        SettingApi api = start(config("PRO_COO"));
        sync(api);

        assertEquals("GS_BE", api.getSelectedMarket().getName());
        // A lookup by the secondary name answers with the reference market's name.
        assertEquals("GS_BE", api.getSelectedMarketFromSecondaryMarket("GS_LU"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void aNewSyncKeepsAValidSelectionAndReplacesOneThatIsGone() {
        SettingApi api = start(config("PRO_COO"));
        sync(api);
        api.setSelectedLanguage(market(api, "GS_BE"), lang(market(api, "GS_BE"), "nl"));
        heard.clear();

        // The same settings still hold GS_BE and nl, so the listener hears nothing, not even
        // false.
        sync(api);
        assertEquals("GS_BE", api.getSelectedMarket().getName());
        assertEquals("nl", api.getSelectedLanguage().getName());
        assertTrue(heard.isEmpty());

        // The new config drops GS_BE, so the stored selection is gone and the next sync picks
        // GS_FR from the fr-FR locale, reporting true.
        api.resetAndReconfigure(builder("PRO_COO").setMarkets(Arrays.asList(market("GS_FR", "fr", "fr"), market("GS_GB", "en", "en")))
                .setSecondaryMarkets(new ArrayList<SecondaryMarket>()).setFallbackMarket("GS_GB").build());
        sync(api);
        assertEquals("GS_FR", api.getSelectedMarket().getName());
        assertEquals(Collections.singletonList(true), heard);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void settingTheStoredSelectionAgainOrNothingTellsNoChange() {
        SettingApi api = start(config("PRO_COO"));
        sync(api);
        heard.clear();

        api.setSelectedLanguage(market(api, "GS_FR"), lang(market(api, "GS_FR"), "fr"));
        // Null for both also reports false and leaves GS_FR selected.
        api.setSelectedLanguage(null, null);
        assertEquals(Arrays.asList(false, false), heard);
        assertEquals("GS_FR", api.getSelectedMarket().getName());
    }

    @Test
    @Config(qualifiers = "nl-rBE")
    public void withoutMarketsInTheConfigTheServerSettingsAreUsed() {
        // A plain GSModuleConfig carries no markets, so start takes the other initialize and the
        // server's four markets apply.
        SettingApi api = start(new GSModuleConfig.Builder(backend.url(), "PRO_COO", "", "", "key").build());

        assertEquals("finish", sync(api));
        assertEquals(4, api.getSettingJson().getMarkets().size());
        assertEquals("GS_BE", api.getSelectedMarket().getName());
        assertEquals("nl", api.getSelectedLanguage().getName());
        // nl is among GS_BE's languages on the server, so the device's pair counts as available.
        assertTrue(api.isDeviceMarketLangAvailable());
    }

    @Test
    public void aSourceSystemWithoutSettingsFailsTheSyncAndStoresNothing() {
        // The server has no settings for NO_SUCH, so sync fails.
        SettingApi api = start(config("NO_SUCH"));

        assertEquals("fail", sync(api));
        assertNull(api.getSelectedConfiguration());
        assertNull(api.getLocaleLanguage());
        assertNull(api.getSettingJson());
        assertTrue(heard.isEmpty());
        // A second sync fails the same way.
        assertEquals("fail", sync(api));
    }

    // ---- helpers

    /** Initializes the module as the app does, after clearing what an earlier test left. */
    @SuppressWarnings("deprecation")
    private SettingApi start(GSModuleConfig config) {
        set("sSettingApi", null);
        set("sSettingJson", null);
        // With both static fields cleared, initialize works on a new instance; the config's type
        // picks which initialize overload is called.
        if (config instanceof SettingModuleConfig) {
            SettingApi.initialize(RuntimeEnvironment.getApplication(), (SettingModuleConfig) config);
        } else {
            SettingApi.initialize(RuntimeEnvironment.getApplication(), config);
        }
        SettingApi api = SettingApi.getInstance();
        // Drops what an earlier test stored, such as a selection, so a sync starts from none.
        api.deleteRealmDB();
        // Registered after the reset, so heard gets only this test's reports.
        api.addOnLanguageChangedListener(new OnLanguageSelectionChanged() {
            @Override
            public void onLanguageSelectionChanged(boolean hasChanged) {
                heard.add(hasChanged);
            }
        });
        return api;
    }

    /** Syncs and waits for the answer: "finish" or "fail". */
    private static String sync(SettingApi api) {
        // A one-slot array, so the anonymous callback can write the result.
        final String[] result = new String[1];
        api.sync(new GSSyncCallback() {
            @Override
            public void onSyncFinish() {
                result[0] = "finish";
            }

            @Override
            public void onSyncFail() {
                result[0] = "fail";
            }
        });
        // Gives up after 20 seconds and returns null, which the asserting callers see as a
        // mismatch.
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            // Runs posted work so that a callback delivered on the main thread can fire; yield
            // lets other threads progress meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result[0];
    }

    private SettingModuleConfig config(String sourceSystem) {
        // GS_BE has default nl and offers fr and nl; each other market offers only its default.
        return builder(sourceSystem)
                .setMarkets(Arrays.asList(market("GS_FR", "fr", "fr"), market("GS_BE", "nl", "fr", "nl"),
                        market("GS_GB", "en", "en"), market("GS_ES", "es", "es")))
                .setSecondaryMarkets(Collections.singletonList(secondary("GS_LU", "GS_BE")))
                .setFallbackMarket("GS_GB")
                .build();
    }

    private SettingModuleConfig.SettingBuilder builder(String sourceSystem) {
        // 42 is the version code that the first test expects the server to receive.
        return new SettingModuleConfig.SettingBuilder(backend.url(), sourceSystem, "", "", "key", 42);
    }

    /**
     * The default language is added to the available ones only when it is also passed in langs.
     */
    private static Market market(String name, String defaultLang, String... langs) {
        Market market = new Market();
        market.setName(name);
        market.setDefaultLang(defaultLang);
        RealmList<AvailableLang> availableLangs = new RealmList<>();
        for (String lang : langs) {
            AvailableLang availableLang = new AvailableLang();
            availableLang.setName(lang);
            availableLangs.add(availableLang);
        }
        market.setAvailableLang(availableLangs);
        return market;
    }

    private static SecondaryMarket secondary(String name, String reference) {
        SecondaryMarket market = new SecondaryMarket();
        market.setName(name);
        market.setReferenceMarket(reference);
        return market;
    }

    private static Market market(SettingApi api, String name) {
        SettingJson settings = api.getSettingJson();
        // Reads the synced settings, so this is called only after a successful sync; after a
        // failure getSettingJson is null.
        for (Market market : settings.getMarkets()) if (market.getName().equals(name)) return market;
        throw new AssertionError("no market " + name);
    }

    private static AvailableLang lang(Market market, String name) {
        for (AvailableLang lang : market.getAvailableLang()) if (lang.getName().equals(name)) return lang;
        throw new AssertionError("no language " + name);
    }

    /**
     * Sets a static field of SettingApi; a wrong name fails the test.
     */
    private static void set(String name, Object value) {
        try {
            Field field = SettingApi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
