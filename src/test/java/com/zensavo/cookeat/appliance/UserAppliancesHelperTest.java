/*
 * Checks that the appliances a user selects are mirrored as products in the account's household on
 * the backend, and that a later sign-in on a phone with no appliances restores them. Each test
 * starts the backend's user route, selects the market's appliances, then signs up so the account
 * starts with one product. Local changes through ApplianceApi (add, remove) are awaited on the
 * route's stored profile, because they reach the backend asynchronously. The app is stopped after
 * each test.
 */
package com.zensavo.cookeat.appliance;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.ApplianceScreens;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.UserTesting;
import com.zensavo.mod.user.beans.LoginBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.UserRoute;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class UserAppliancesHelperTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void theAppliancesAddedBecomeProductsOfTheAccountWhichASignInImports() throws Exception {
        UserRoute route = Backend.start().route(UserRoute.class);
        // Selecting the market's appliances before sign-up is what gives the new account its first
        // product, APPLIANCE_117.
        CookeatTestApp.selectTheMarketsAppliances();
        // signing up keeps the Cookeo Connect already selected, then the ActiFry is added
        UserTesting.signUp("ann@example.com");
        // Polls until the upload lands, since sign-up returns before the product is written.
        UserTesting.await(() -> products(route).size() == 1);
        add("APPLIANCE_8");
        UserTesting.await(() -> products(route).size() == 2);
        // The order of the list follows the order of the products in the stored household.
        assertEquals(Arrays.asList("APPLIANCE_117", "APPLIANCE_8"), products(route));

        // on a phone without them, signing in selects them
        GSUserManager.getInstance().logoutHard();
        // Clearing the local selection after the hard logout makes the phone look like one that
        // never had these appliances, so only the sign-in can bring them back.
        ApplianceApi.getInstance().clearUserAppliances();
        // The anonymous Result passes itself as the login callback from its instance initializer,
        // and profile() is then called on that same object.
        new UserTesting.Result() {{ GSUserManager.getInstance().login(new LoginBody("ann@example.com", UserTesting.PASSWORD), this); }}.profile();
        UserTesting.await(() -> ApplianceApi.getInstance().getSelectedAppliances().size() == 2);
        // Both the number and the order of the restored appliances must match what the account
        // held.
        assertEquals(Arrays.asList("APPLIANCE_117", "APPLIANCE_8"), ApplianceScreens.ids(ApplianceApi.getInstance().getSelectedAppliances()));
    }

    @Test
    public void anotherApplianceOfADomainReplacesItsProductAndARemovedOneIsDeleted() throws Exception {
        UserRoute route = Backend.start().route(UserRoute.class);
        CookeatTestApp.selectTheMarketsAppliances();
        UserTesting.signUp("bob@example.com");
        UserTesting.await(() -> products(route).size() == 1);

        // APPLIANCE_115 takes the place of APPLIANCE_117 rather than joining it, which the
        // single-element assertion below checks.
        add("APPLIANCE_115");
        UserTesting.await(() -> products(route).contains("APPLIANCE_115"));
        assertEquals(Arrays.asList("APPLIANCE_115"), products(route));
        ApplianceApi.getInstance().removeUserAppliance("APPLIANCE_115");
        // Removing the last appliance must leave the household with no products at all.
        UserTesting.await(() -> products(route).isEmpty());
    }

    /**
     * Looks the appliance up in the catalogue by id and wraps it in a selection before adding it
     * to the user's appliances.
     */
    private static void add(String applianceId) {
        ApplianceApi.getInstance().addUserAppliance(new ApplianceUserApplianceSelection(ApplianceApi.getInstance().getApplianceById(applianceId)));
    }

    /** The appliances of the products of the stand-in's only account. */
    private static List<String> products(UserRoute route) {
        List<String> appliances = new ArrayList<>();
        // The profiles are read under the route's own monitor, so the list is not built while
        // another holder of that lock is changing them.
        synchronized (route) {
            // Takes the first profile in the map and reads household.products from it; an empty
            // map makes next() throw NoSuchElementException.
            for (JsonElement product : route.profiles.values().iterator().next().getAsJsonObject("household").getAsJsonArray("products")) {
                appliances.add(product.getAsJsonObject().get("appliance").getAsString());
            }
        }
        return appliances;
    }
}
