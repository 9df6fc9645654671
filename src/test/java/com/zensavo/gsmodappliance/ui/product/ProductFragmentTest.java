/*
 * Tests the My products screen through ApplianceScreens. Each test builds a fresh harness and
 * stores selections through the api before open, so the first load of the screen shows them. It
 * then checks the lists, page loads and manual routing after clicks. tearDown stops the backend
 * that each harness started.
 */
package com.zensavo.gsmodappliance.ui.product;

import static com.zensavo.gsmodappliance.ui.base.ApplianceScreens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.ApplianceScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProductFragmentTest {

    @After
    public void tearDown() {
        // Static stop, since each test's harness starts a new Backend.
        Backend.stop();
    }

    // My products, in the host as the app opens it

    @Test
    public void listsTheStoredAppliancesAndAccessoriesAndTheDomainsLeft() throws Exception {
        ApplianceScreens screens = new ApplianceScreens(true);
        // APPLIANCE_117 is the catalogue entry shown as Connected multicooker, as the assertions
        // below expect.
        screens.api.addUserAppliance(new ApplianceUserApplianceSelection(screens.appliance("APPLIANCE_117")));
        // Relies on the accessory list having been filled by the time the constructor returns.
        screens.api.addAccessory(new ApplianceUserApplianceSelection(screens.accessories.get(0)));

        screens.open(false);

        // With firstLaunch false the terminate button is expected hidden.
        assertFalse(screens.activity.findViewById(R.id.bt_appliance_accessory_terminate).isShown());
        assertEquals(Collections.singletonList("Connected multicooker"), screens.texts(R.id.rv_selected_appliances, R.id.tv_appliance_selected_name));
        assertEquals(Collections.singletonList("Connected scale"), screens.texts(R.id.rv_accessories_selected, R.id.tv_accessory_selected_name));
        // Only domains without a stored appliance get a tile: with APPLIANCE_117 stored, the
        // Cookeo tile that ApplianceSelectionFragmentTest taps is absent here.
        assertEquals(Arrays.asList("Companion", "ActiFry", "Pressure cooker"), screens.texts(R.id.rv_appliances, R.id.tv_appliance_group_title));
        assertEquals(Collections.singletonList("Account_Appliance_List"), screens.pageLoads);

        // Outside remove mode, cv_manual routes to goToApplianceManual, which records the uuid. In
        // remove mode the same tap removes the product instead, as
        // deleteModeRemovesTheProductTapped checks.
        screens.row(R.id.rv_selected_appliances, "Connected multicooker").findViewById(R.id.cv_manual).performClick();
        assertEquals(Collections.singletonList("APPLIANCE_117"), screens.manuals);
    }

    @Test
    public void discoverSelectsTheDefaultAppliances() throws Exception {
        // Accessories off and nothing stored, so the discover card is expected to show.
        ApplianceScreens screens = new ApplianceScreens(false);
        View discover = screens.open(false).findViewById(R.id.appliance_discover_cardview);
        assertTrue(discover.isShown());

        discover.performClick();

        // The click stores the PRO_COO default from the harness config, APPLIANCE_117.
        assertEquals(Collections.singletonList("APPLIANCE_117"), ids(screens.api.getSelectedAppliances()));
        assertEquals(Collections.singletonList("Connected multicooker"), screens.texts(R.id.rv_selected_appliances, R.id.tv_appliance_selected_name));
        assertFalse(discover.isShown());
    }

    @Test
    public void deleteModeRemovesTheProductTapped() throws Exception {
        ApplianceScreens screens = new ApplianceScreens(false);
        screens.api.addUserAppliance(new ApplianceUserApplianceSelection(screens.appliance("APPLIANCE_117")));
        screens.api.addUserAppliance(new ApplianceUserApplianceSelection(screens.appliance("APPLIANCE_8")));
        Activity activity = screens.open(false);

        // The toolbar menu item switches the screen into remove mode before the tap.
        shadowOf(activity).clickMenuItem(R.id.action_toggle_remove_product);
        screens.row(R.id.rv_selected_appliances, "Air fryer").findViewById(R.id.cv_manual).performClick();

        assertEquals(Collections.singletonList("APPLIANCE_117"), ids(screens.api.getSelectedAppliances()));
        assertEquals(Collections.singletonList("Connected multicooker"), screens.texts(R.id.rv_selected_appliances, R.id.tv_appliance_selected_name));
        // No manual request proves that the tap removed the product rather than routing.
        assertTrue(screens.manuals.isEmpty());
    }

    // The rules they rest on

    @Test
    public void aSelectedAccessoryAmongSeveralIsTitledAndRemovable() throws Exception {
        ApplianceScreens screens = new ApplianceScreens(true);
        screens.api.addAccessory(new ApplianceUserApplianceSelection(screens.accessories.get(0)));
        Activity activity = screens.open(false);
        // One accessory is stored out of the several in the catalogue, and the section title is
        // singular.
        assertEquals("My accessory", ((TextView) activity.findViewById(R.id.tv_frag_product_my_accessory)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_toggle_remove_product);
        screens.row(R.id.rv_accessories_selected, "Connected scale").findViewById(R.id.cv_manual).performClick();

        // The tap in remove mode empties the stored accessories and opens no manual.
        assertFalse(screens.api.hasSelectedAccessories());
        assertTrue(screens.manuals.isEmpty());
    }
}
