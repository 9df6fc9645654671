package com.zensavo.languageselector.api;

import com.zensavo.languageselector.api.beans.AuthorizedAppliance;
import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.DefaultAppliance;
import com.zensavo.languageselector.api.beans.LocaleLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.languageselector.api.beans.SecondaryMarket;
import com.zensavo.languageselector.api.beans.SettingApiConfiguration;
import com.zensavo.languageselector.api.beans.SettingJson;

import io.realm.annotations.RealmModule;

/**
 * The model classes of the settings Realm.
 */
@RealmModule(library = true, classes = {SettingJson.class, SettingApiConfiguration.class, Market.class, AvailableLang.class,
        AuthorizedAppliance.class, DefaultAppliance.class, SecondaryMarket.class, LocaleLang.class})
public class SettingRealmModule {
}
