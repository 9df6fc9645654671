package com.zensavo.cookeat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modnews.NewsTesting;
import com.zensavo.modnews.api.NewsApi;
import com.zensavo.modnews.beans.NewsObjects;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        LegalApi.getInstance().saveCookiesStates(Collections.singletonMap("audience", true));
        NewsTesting.sync();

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
        for (GSModuleConfig config : CookeatTestApp.moduleConfigs()) {
            assertEquals("https://dev.api.platform.example/ GS_BE nl dev-a47f20",
                    config.getBaseUrl() + " " + config.getMarket() + " " + config.getLang() + " " + config.getApiKey());
        }
        assertEquals("https://dev.api.platform.example/", SettingApi.getInstance().getModuleConfiguration().getBaseUrl());
        assertEquals("https://dev.api.platform.example/", GSUserManager.getInstance().getModuleConfiguration().getBaseUrl());

        assertTrue(ApplianceApi.getInstance().hasSelectedAppliances());
        GSModulesHelper.deleteAllModData();
        assertFalse(ApplianceApi.getInstance().hasSelectedAppliances());
        assertFalse(LegalApi.getInstance().isSavedCookies());
        Realm news = NewsApi.getInstance().getRealm();
        assertEquals(0, news.where(NewsObjects.class).findAll().size());
        news.close();
    }
}
