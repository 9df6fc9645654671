/*
 * Tests choosing an appliance from a domain tile on the main screen. Tapping a tile replaces the
 * tiles in rv_appliances with that domain's appliances, and tapping one of them enables
 * bt_appliance_selection. Clicking that button stores the appliance for the domain, and the
 * product list shows it. Other tests cover a family and capacity picked through dialogs, the image
 * size seen in the backend log, and the preselection of a stored appliance.
 */
package com.zensavo.gsmodappliance.ui.selection;

import static com.zensavo.gsmodappliance.ui.base.ApplianceScreens.choose;
import static com.zensavo.gsmodappliance.ui.base.ApplianceScreens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.ApplianceScreens;
import com.zensavo.mod.imageloader.ImageLoaderUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ApplianceSelectionFragmentTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    // Select an appliance, from the products' domain tiles in the host as the app opens it

    @Test
    public void listsTheDomainCatalogueAndStoresTheApplianceChosen() throws Exception {
        ApplianceScreens screens = new ApplianceScreens(false);
        Activity activity = screens.open(false);

        // The same rv_appliances id first holds domain tiles, then, after this click, the domain's
        // appliances, so both kinds of text are read from one list.
        screens.row(R.id.rv_appliances, "Cookeo").performClick();
        assertEquals(Arrays.asList("Connected multicooker", "Multicooker"), screens.texts(R.id.rv_appliances, R.id.tv_appliance_name));
        View select = activity.findViewById(R.id.bt_appliance_selection);
        // Disabled until an appliance is tapped.
        assertFalse(select.isEnabled());
        screens.row(R.id.rv_appliances, "Multicooker").performClick();
        select.performClick();
        // Lets the screen go back to the product list before rv_selected_appliances is read.
        ApplianceScreens.idle();

        // APPLIANCE_115 is the Multicooker, stored under PRO_COO, the Cookeo tile's domain.
        assertEquals(Collections.singletonList("APPLIANCE_115"), ids(screens.api.getSelectedAppliancesForDomain("PRO_COO")));
        assertEquals(Collections.singletonList("Multicooker"), screens.texts(R.id.rv_selected_appliances, R.id.tv_appliance_selected_name));
        // Three loads in order: the list on open, the selection screen, then the list again after
        // the selection.
        assertEquals(Arrays.asList("Account_Appliance_List", "Account_My_Appliance", "Account_Appliance_List"), screens.pageLoads);
    }

    @Test
    public void aFamilyIsChosenThenTheCapacityOfTheAppliance() throws Exception {
        ApplianceScreens screens = new ApplianceScreens(false);
        Activity activity = screens.open(false);

        screens.row(R.id.rv_appliances, "Pressure cooker").performClick();
        // The Pressure cooker tile asks for a family first in a dialog; the label must match the
        // item's toString exactly.
        choose("Deux programmes sans minuteur");
        assertEquals(Arrays.asList("Sensor pressure cooker", "Stovetop pressure cooker"), screens.texts(R.id.rv_appliances, R.id.tv_appliance_name));
        screens.row(R.id.rv_appliances, "Stovetop pressure cooker").performClick();
        // Capacity items read as numbers; choosing "6.0" is expected to store a quantity of 6.
        choose("6.0");
        assertTrue(screens.row(R.id.rv_appliances, "Stovetop pressure cooker").findViewById(R.id.tv_appliance_capacity).isShown());
        activity.findViewById(R.id.bt_appliance_selection).performClick();

        // PRO_AUT is the pressure cooker's domain; get(0) throws if nothing was stored there.
        ApplianceUserApplianceSelection stored = screens.api.getSelectedAppliancesForDomain("PRO_AUT").get(0);
        assertEquals("APPLIANCE_111", stored.getAppliance().getId());
        assertEquals(6f, stored.getSelectedCapacity().getQuantity(), 0f);
    }

    @Test
    public void imagesAreAskedAtTheSizeOfTheirView() throws Exception {
        ApplianceScreens screens = new ApplianceScreens(false);
        screens.open(false);
        screens.row(R.id.rv_appliances, "Cookeo").performClick();

        ImageView image = screens.row(R.id.rv_appliances, "Connected multicooker").findViewById(R.id.iv_appliance_image);
        // Waits for the image the same way the harness waits for the catalogue: up to 500 rounds,
        // after which assertNotNull fails.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            ApplianceScreens.idle();
            Thread.sleep(10);
        }
        assertNotNull(image.getDrawable());
        // The same number is expected as both width and height in the requested path.
        int size = ImageLoaderUtils.dpToPx(image.getResources().getDimension(R.dimen.appliance_imageview_size));
        // On failure the message is the backend log, listing the requests actually made.
        assertTrue(screens.backend.log.toString(),
                screens.backend.log.contains("GET media.platform.example/statics/" + size + "x" + size + "/appliance_117.png"));
    }

    // The rules they rest on

    @Test
    public void theDomainsStoredApplianceIsPreselected() throws Exception {
        ApplianceScreens screens = new ApplianceScreens(false);
        screens.api.addUserAppliance(new ApplianceUserApplianceSelection(screens.appliance("APPLIANCE_117")));
        Activity activity = screens.open(false);

        // Tapping the stored product's cv_appliance card opens its domain with that appliance
        // already selected, so the button is enabled without another tap.
        screens.row(R.id.rv_selected_appliances, "Connected multicooker").findViewById(R.id.cv_appliance).performClick();
        ApplianceScreens.idle();

        assertTrue(activity.findViewById(R.id.bt_appliance_selection).isEnabled());
    }
}
