/*
 * Covers the module setup and wipe done by GSModulesHelper, and the manual links of the products
 * screen. The first test seeds cookies, news and selected appliances, then switches to the Belgian
 * market in Dutch on the DEV environment. After refreshModsConfig, every module config and two
 * other managers must report the DEV base URL, the market, the language and the key. The wipe must
 * then clear the appliance selection, the saved cookies and the news store. The other tests open
 * the products screen from page 7 of the debug menu. The manual helper taps a row's manual, then
 * waits for either a started screen or a toast: a content screen for a PDF, a view intent for an
 * accessory guide, or a toast when there is no manual.
 */
package com.zensavo.cookeat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.ui.DebugActivityTest;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.mod.content.ui.ContentDetailActivity;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modnews.NewsTesting;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modrecipes.RecipesTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class GSModulesHelperTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void aMarketAndEnvironmentChangeReconfiguresEveryModuleAndTheWipeEmptiesTheirStores() throws Exception {
        CookeatTestApp.selectTheMarketsAppliances();
        CookeatTestApp.launch();
        // Cookies are saved and the news synced so that the wipe has data to clear.
        LegalApi.getInstance().saveCookiesStates(Collections.singletonMap("audience", true));
        NewsTesting.sync();

        // Each loop keeps the last match; if the market or language is missing, the value stays
        // null and the next step throws.
        Market belgium = null;
        for (Market market : SettingApi.getInstance().getSettingJson().getMarkets()) {
            if ("GS_BE".equals(market.getName())) belgium = market;
        }
        AvailableLang dutch = null;
        for (AvailableLang lang : belgium.getAvailableLang()) {
            if ("nl".equals(lang.getName())) dutch = lang;
        }
        SettingApi.getInstance().setSelectedLanguage(belgium, dutch);
        ConfigurationManager.getInstance().updateConfigurableItem(ConfigurableItem.KEY.ENV, "DEV");
        GSModulesHelper.refreshModsConfig(RuntimeEnvironment.getApplication());
        // Every module must report the same base URL, market, language and key after the refresh.
        for (GSModuleConfig config : CookeatTestApp.moduleConfigs()) {
            assertEquals("https://dev.api.platform.example/ GS_BE nl dev-a47f20",
                    config.getBaseUrl() + " " + config.getMarket() + " " + config.getLang() + " " + config.getApiKey());
        }
        assertEquals("https://dev.api.platform.example/", SettingApi.getInstance().getModuleConfiguration().getBaseUrl());
        assertEquals("https://dev.api.platform.example/", GSUserManager.getInstance().getModuleConfiguration().getBaseUrl());

        // Asserting the selection first shows that the false after the wipe comes from
        // deleteAllModData.
        assertTrue(ApplianceApi.getInstance().hasSelectedAppliances());
        GSModulesHelper.deleteAllModData();
        assertFalse(ApplianceApi.getInstance().hasSelectedAppliances());
        assertFalse(LegalApi.getInstance().isSavedCookies());
        Realm news = NewsApi.getInstance().getRealm();
        assertEquals(0, news.where(NewsObjects.class).findAll().size());
        news.close();
    }

    @Test
    public void theProductScreenOpensTheManualOfAnAppliance() throws Exception {
        // the user's Cookeo Connect, on the products screen of the debug menu
        CookeatTestApp.selectTheMarketsAppliances();
        CookeatTestApp.launch();
        Activity products = products();
        manual(products, R.id.rv_selected_appliances, "Connected multicooker");

        Activity manual = CookeatTestApp.open(shadowOf(products).getNextStartedActivity());
        assertTrue(manual instanceof ContentDetailActivity);
        assertEquals("Multicooker user manual", manual.getTitle().toString());
        // The manual's WebView is expected to be the first child of the content view.
        WebView document = (WebView) ((ViewGroup) manual.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://media.platform.example/manuals/cookeo.pdf", shadowOf(document).getLastLoadedUrl());
    }

    @Test
    public void anAccessorysGuideOpensItsLinkAndAnApplianceWithoutManualSaysSo() throws Exception {
        // a second run, with the market's settings, offers the accessories
        CookeatTestApp.selectTheMarketsAppliances();
        CookeatTestApp.launch();
        // Restarting the app gives the second run that offers the accessories.
        CookeatTestApp.restart();
        CookeatTestApp.addTheKitchenScale();
        // The appliance with id APPLIANCE_1004 is added to the user's selection next to the
        // market's appliances.
        ApplianceApi.getInstance().addUserAppliance(new ApplianceUserApplianceSelection(ApplianceApi.getInstance().getApplianceById("APPLIANCE_1004")));
        Activity products = products();

        manual(products, R.id.rv_accessories_selected, "Connected scale");
        Intent guide = shadowOf(products).getNextStartedActivity();
        // Action and data are joined into one string, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " https://support.platform.example/kitchen-scale", guide.getAction() + " " + guide.getDataString());
        manual(products, R.id.rv_selected_appliances, "Electric pressure cooker");
        // A product without a manual starts nothing and shows this toast.
        assertEquals("No manual was found for this product.", ShadowToast.getTextOfLatestToast());
    }

    /** The products screen, as the debug menu's appliance page shows it. */
    private static Activity products() throws Exception {
        // The appliance page's phone button shows the products in the menu activity itself, so
        // that activity is returned and its intents are read.
        Activity menu = DebugActivityTest.open("cookeat://app/debug");
        DebugActivityTest.page(menu, 7).getView().findViewById(R.id.bt_debug_appliance_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Taps the manual of the product of that name, in the list, and waits for the contents. */
    private static void manual(Activity products, int listId, String name) throws Exception {
        RecyclerView list = (RecyclerView) products.findViewById(listId);
        // Laid out at 800 by 2000 so that the rows exist; a product below that height would not be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each list names its rows with a different TextView id, chosen from the list id.
            if (name.equals(((TextView) row.findViewById(listId == R.id.rv_selected_appliances
                    ? R.id.tv_appliance_selected_name : R.id.tv_accessory_selected_name)).getText().toString())) {
                // Every row with a matching name has its manual tapped, not only the first one.
                row.findViewById(R.id.cv_manual).performClick();
            }
        }
        final ShadowActivity shadow = shadowOf(products);
        // peek leaves the started intent in place, so the caller can still pop it; the wait ends
        // on either outcome.
        RecipesTestApp.await(() -> shadow.peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
    }
}
