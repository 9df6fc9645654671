/*
 * Tests of ApplianceApi against a local Backend server, which setUp starts and tearDown stops.
 * setUp builds the module with a French config through start, which leaves the store empty, so the
 * first catalogue read fetches from the server. Backend.log counts those fetches. Answer catches
 * the data-source replies by polling the main looper, and Recorder catches listener and saver
 * calls. Reconfiguring replaces the module's instance, so tests call ApplianceApi.getInstance()
 * again afterwards.
 */
package com.zensavo.gsmodappliance.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.util.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApplianceApiTest {

    private Backend mBackend;
    private ApplianceApi mApi;

    @Before
    public void setUp() {
        mBackend = Backend.start();
        // GS_FR market, fr language, accessories off.
        mApi = start(config(mBackend.url(), "GS_FR", "fr", false));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    // Start, reset and delete

    @Test
    public void initializeOpensStoreAndServiceAndResetAndDeleteWork() throws Exception {
        assertNotNull(mApi.getService());
        // Eight appliances, fetched into the empty store.
        assertEquals(8, catalogue(mApi).size());
        // Marked done so that deleteData's clearing of the mark can be seen.
        PrefHelper.setFirstLaunchSelectionDone();

        mApi.deleteData();

        assertNull(mApi.getApplianceById("APPLIANCE_115"));
        assertFalse(PrefHelper.isFirstLaunchSelectionDone());

        ApplianceModuleConfig uk = config(mBackend.url(), "GS_UK", "en", false);
        mApi.resetAndReconfigure(uk);
        ApplianceApi reconfigured = ApplianceApi.getInstance();
        // resetAndReconfigure builds a new instance that holds the very config given.
        assertNotSame(mApi, reconfigured);
        assertSame(uk, reconfigured.getModuleConfiguration());
        // Every appliance of the new catalogue belongs to the GS_UK market.
        for (Appliance appliance : catalogue(reconfigured)) {
            assertEquals("GS_UK", appliance.getMarket());
        }
    }

    // The catalogue, from the server when the store is empty, then from the store

    @Test
    public void catalogueComesFromTheServerOnceThenFromTheStore() throws Exception {
        // The server's eight ids, in the order they come back.
        List<String> expected = Arrays.asList("APPLIANCE_167", "APPLIANCE_136", "APPLIANCE_117", "APPLIANCE_97",
                "APPLIANCE_8", "APPLIANCE_115", "APPLIANCE_111", "APPLIANCE_1004");
        assertEquals(expected, ids(catalogue(mApi)));
        // One request for the first read; the second read adds none, so it came from the store.
        assertEquals(1, mBackend.log.size());

        assertEquals(expected, ids(catalogue(mApi)));
        assertEquals(1, mBackend.log.size());
    }

    @Test
    public void domainAndFamilyQueriesFetchIntoAnEmptyStore() throws Exception {
        Answer domain = new Answer();
        mApi.getApplianceDataSource().getAppliancesForDomain("PRO_COO", domain);
        // PRO_COO holds APPLIANCE_117 and APPLIANCE_115, in that order.
        assertEquals(Arrays.asList("APPLIANCE_117", "APPLIANCE_115"), ids(domain.await()));

        // Emptying the store makes the family query fetch again, which gives the second logged
        // request.
        mApi.deleteData();
        Answer family = new Answer();
        mApi.getApplianceDataSource().getAppliancesForFamily("APPLIANCE_FAMILY_3", family);
        assertEquals(Arrays.asList("APPLIANCE_97", "APPLIANCE_111"), ids(family.await()));
        assertEquals(2, mBackend.log.size());
    }

    @Test
    public void catalogueReportsAnErrorWhenTheServerCantBeReached() throws Exception {
        String url = mBackend.url();
        // The server is stopped before reconfiguring, so the new instance points at a URL with
        // nothing behind it.
        Backend.stop();
        mApi.resetAndReconfigure(config(url, "GS_FR", "fr", false));

        Answer answer = new Answer();
        ApplianceApi.getInstance().getApplianceDataSource().getAppliances(answer);
        answer.await();

        // Only error was set, so await returned null; nothing was stored either.
        assertTrue(answer.error);
        assertNull(ApplianceApi.getInstance().getApplianceById("APPLIANCE_115"));
    }

    // The user's selection, one appliance per domain

    @Test
    public void selectionKeepsOneAppliancePerDomainAndTellsListenersAndSaver() throws Exception {
        List<Appliance> catalogue = catalogue(mApi);
        Recorder recorder = new Recorder();
        mApi.registerUserAppliancesChangeListener(recorder);
        mApi.setUserAppliancesSaver(recorder);

        // Adding APPLIANCE_115 returns true. APPLIANCE_117 later takes its PRO_COO domain, so the
        // selection ends as APPLIANCE_8, then APPLIANCE_117.
        assertTrue(mApi.addUserAppliance(new ApplianceUserApplianceSelection(byId(catalogue, "APPLIANCE_115"))));
        mApi.addUserAppliance(new ApplianceUserApplianceSelection(byId(catalogue, "APPLIANCE_8")));
        mApi.addUserAppliance(new ApplianceUserApplianceSelection(byId(catalogue, "APPLIANCE_117")));

        assertEquals(Arrays.asList("APPLIANCE_8", "APPLIANCE_117"), selectionIds(mApi.getSelectedAppliances()));
        assertEquals(Collections.singletonList("APPLIANCE_117"), selectionIds(mApi.getSelectedAppliancesForDomain("PRO_COO")));

        // The id in lower case still removes APPLIANCE_8.
        mApi.removeUserAppliance("appliance_8");
        assertEquals(Collections.singletonList("APPLIANCE_117"), selectionIds(mApi.getSelectedAppliances()));

        mApi.clearUserAppliances();
        assertFalse(mApi.hasSelectedAppliances());
        // The saver heard the three additions but only the explicit removal; neither the
        // replacement of APPLIANCE_115 nor the clear was reported as removed.
        assertEquals(Arrays.asList("APPLIANCE_115", "APPLIANCE_8", "APPLIANCE_117"), selectionIds(recorder.added));
        assertEquals(Collections.singletonList("APPLIANCE_8"), selectionIds(recorder.removed));
        // The listener hears 1 and 2 after the first two adds, still 2 when 117 replaces 115, 1
        // after the removal and 0 after the clear.
        assertEquals(Arrays.asList(1, 2, 2, 1, 0), recorder.sizes);
    }

    @Test
    public void defaultsPerDomainAreSelectedOnlyWhenInTheCatalogue() throws Exception {
        // The catalogue is loaded first, since a default is selected only when it is in the
        // catalogue.
        catalogue(mApi);
        assertEquals("APPLIANCE_117", mApi.getDefaultApplianceByDomain("PRO_COO").getId());

        mApi.selectDefaultUserAppliances();

        assertEquals(Collections.singletonList("APPLIANCE_117"), selectionIds(mApi.getSelectedAppliances()));
        // PRO_ACT's default, APPLIANCE_WITHDRAWN, is not in the catalogue, so null.
        assertNull(mApi.getDefaultApplianceByDomain("PRO_ACT"));
    }

    @Test
    public void addedAppliancesWinTheirDomainsAndTheOthersStay() throws Exception {
        List<Appliance> catalogue = catalogue(mApi);
        mApi.addUserAppliance(new ApplianceUserApplianceSelection(byId(catalogue, "APPLIANCE_115")));
        mApi.addUserAppliance(new ApplianceUserApplianceSelection(byId(catalogue, "APPLIANCE_167")));
        Recorder recorder = new Recorder();
        // The recorder is set after the first two adds, so it hears only the batch.
        mApi.setUserAppliancesSaver(recorder);

        mApi.addUserAppliances(new ArrayList<>(Arrays.asList(
                new ApplianceUserApplianceSelection(byId(catalogue, "APPLIANCE_117")),
                new ApplianceUserApplianceSelection(byId(catalogue, "APPLIANCE_8")))));

        // APPLIANCE_117 replaces APPLIANCE_115 in PRO_COO; the batch comes first, then the kept
        // APPLIANCE_167.
        assertEquals(Arrays.asList("APPLIANCE_117", "APPLIANCE_8", "APPLIANCE_167"), selectionIds(mApi.getSelectedAppliances()));
        // Of the final selection, the saver hears only APPLIANCE_167 as added.
        assertEquals(Collections.singletonList("APPLIANCE_167"), selectionIds(recorder.added));
    }

    // Accessories

    @Test
    public void accessoriesLoadFromTheAssetAndAreAddedAndRemoved() {
        Answer disabled = new Answer();
        // With accessories off, the callback gets an empty list.
        mApi.initAppliancesWares(disabled);
        assertEquals(Collections.emptyList(), disabled.appliances);

        mApi.resetAndReconfigure(config(mBackend.url(), "GS_FR", "fr", true));
        ApplianceApi api = ApplianceApi.getInstance();
        Answer wares = new Answer();
        api.initAppliancesWares(wares);
        // Two accessories appear in the wares answer and, read back, in the store.
        List<String> accessories = Arrays.asList("APPLIANCE_ACCESSORY_SCALE", "APPLIANCE_ACCESSORY_SNACKING");
        assertEquals(accessories, ids(wares.appliances));
        Answer stored = new Answer();
        api.getApplianceDataSource().getAccessory(stored);
        assertEquals(accessories, ids(stored.appliances));

        Recorder recorder = new Recorder();
        api.registerUserAccessoriesChangeListener(recorder);
        api.setUserAccessoriesSaver(recorder);
        assertTrue(api.addAccessory(new ApplianceUserApplianceSelection(stored.appliances.get(0))));
        assertTrue(api.hasSelectedAccessories());
        assertEquals(accessories.subList(0, 1), selectionIds(api.getSelectedAccessories()));
        // heard is the list the accessories listener got last.
        assertEquals(accessories.subList(0, 1), selectionIds(recorder.heard));

        api.removeUserAccessory("APPLIANCE_ACCESSORY_SCALE");
        assertFalse(api.hasSelectedAccessories());
        assertEquals(accessories.subList(0, 1), selectionIds(recorder.added));
        assertEquals(accessories.subList(0, 1), selectionIds(recorder.removed));
        // One accessory after the add, none after the removal.
        assertEquals(Arrays.asList(1, 0), recorder.sizes);
    }

    /** Initializes the module as the app does, without the instance of an earlier test, and empties its store. */
    private static ApplianceApi start(ApplianceModuleConfig config) {
        // initialize may keep an instance from an earlier test, so the module is reconfigured and
        // its data deleted before use. getInstance is read afterwards because the reset replaces
        // the instance.
        ApplianceApi.initialize(RuntimeEnvironment.getApplication(), config);
        ApplianceApi.getInstance().resetAndReconfigure(config);
        ApplianceApi.getInstance().deleteData();
        return ApplianceApi.getInstance();
    }

    /**
     * The PRO_COO default APPLIANCE_117 is in the server's catalogue and the PRO_ACT default
     * APPLIANCE_WITHDRAWN is not, which the defaults test relies on.
     */
    private static ApplianceModuleConfig config(String url, String market, String lang, boolean accessories) {
        Map<String, ApplianceUserApplianceSelection> defaults = new HashMap<>();
        defaults.put("PRO_COO", new ApplianceUserApplianceSelection(new Appliance().setId("APPLIANCE_117")));
        defaults.put("PRO_ACT", new ApplianceUserApplianceSelection(new Appliance().setId("APPLIANCE_WITHDRAWN")));
        return new ApplianceModuleConfig.ApplianceBuilder(url, "PRO", market, lang, "key")
                .setDefaultUserAppliances(defaults)
                .setAccessoryEnable(accessories)
                .build();
    }

    private static List<Appliance> catalogue(ApplianceApi api) throws InterruptedException {
        Answer answer = new Answer();
        api.getApplianceDataSource().getAppliances(answer);
        // Returns null when the data source reported an error instead.
        return answer.await();
    }

    private static Appliance byId(List<Appliance> appliances, String id) {
        for (Appliance appliance : appliances) {
            if (appliance.getId().equals(id)) {
                return appliance;
            }
        }
        // An AssertionError fails the test and names the missing id.
        throw new AssertionError(id + " is not in the catalogue");
    }

    private static List<String> ids(List<Appliance> appliances) {
        List<String> ids = new ArrayList<>();
        for (Appliance appliance : appliances) {
            ids.add(appliance.getId());
        }
        return ids;
    }

    private static List<String> selectionIds(List<ApplianceUserApplianceSelection> selections) {
        List<String> ids = new ArrayList<>();
        for (ApplianceUserApplianceSelection selection : selections) {
            ids.add(selection.getAppliance().getId());
        }
        return ids;
    }

    /** An answer of the data source, which the server's reply reaches on the main looper. */
    private static class Answer implements ApplianceDataSource.ApplianceListCallback, ApplianceDataSource.AccessoryListCallback {
        /**
         * Set by one of the callbacks; await stops as soon as either field is set.
         */
        volatile List<Appliance> appliances;
        volatile boolean error;

        @Override
        public void onSuccess(List<Appliance> appliances) {
            this.appliances = appliances;
        }

        @Override
        public void onError() {
            error = true;
        }

        List<Appliance> await() throws InterruptedException {
            // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
            // before the assert fails with no answer.
            for (int i = 0; i < 500 && appliances == null && !error; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", appliances != null || error);
            return appliances;
        }
    }

    /** What the listeners and savers heard. */
    private static class Recorder implements UserAppliancesChangeListener, UserAppliancesSaverInterface,
            UserAccessoriesChangeListener, UserAccessorySaverInterface {
        /**
         * One recorder serves appliances and accessories alike, so sizes, added and removed would
         * mix both if a test registered it for both.
         */
        final List<Integer> sizes = new ArrayList<>();
        List<ApplianceUserApplianceSelection> heard = new ArrayList<>();
        final List<ApplianceUserApplianceSelection> added = new ArrayList<>();
        final List<ApplianceUserApplianceSelection> removed = new ArrayList<>();

        @Override
        public void onUserAppliancesChange(List<ApplianceUserApplianceSelection> userAppliances) {
            sizes.add(userAppliances.size());
        }

        @Override
        public void onUserAccessoriesChange(List<ApplianceUserApplianceSelection> userAccessories) {
            sizes.add(userAccessories.size());
            // Copied into a new list, so heard keeps the content as it was at this call.
            heard = new ArrayList<>(userAccessories);
        }

        @Override
        public void onApplianceAdded(ApplianceUserApplianceSelection userAppliance) {
            added.add(userAppliance);
        }

        @Override
        public void onApplianceRemoved(ApplianceUserApplianceSelection userAppliance) {
            removed.add(userAppliance);
        }

        @Override
        public void onAccessoryAdded(ApplianceUserApplianceSelection userAccessory) {
            added.add(userAccessory);
        }

        @Override
        public void onAccessoryRemoved(ApplianceUserApplianceSelection userAccessory) {
            removed.add(userAccessory);
        }
    }
}
