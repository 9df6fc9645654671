/*
 * Declares the Realm model classes stored by the user module, so a Realm configuration can open
 * exactly this schema through the module.
 */
package com.zensavo.mod.user.api;

import com.zensavo.mod.user.data.model.Account;
import com.zensavo.mod.user.data.model.Address;
import com.zensavo.mod.user.data.model.Capacity;
import com.zensavo.mod.user.data.model.Classification;
import com.zensavo.mod.user.data.model.CoupleID;
import com.zensavo.mod.user.data.model.ExcludedFood;
import com.zensavo.mod.user.data.model.Household;
import com.zensavo.mod.user.data.model.Preference;
import com.zensavo.mod.user.data.model.PreferenceParameter;
import com.zensavo.mod.user.data.model.Product;
import com.zensavo.mod.user.data.model.Profile;
import com.zensavo.mod.user.data.model.ResourceMedia;
import com.zensavo.mod.user.data.model.UserMedia;
import com.zensavo.mod.user.data.model.UserRealmString;

import io.realm.annotations.RealmModule;

/**
 * library = true makes this a Realm library module, which must list its classes explicitly. The
 * host app must add it to its RealmConfiguration through modules(...) for these classes to enter
 * the schema.
 */
@RealmModule(classes = {
        Profile.class,
        CoupleID.class,
        Address.class,
        Preference.class,
        PreferenceParameter.class,
        ResourceMedia.class,
        UserMedia.class,
        Account.class,
        Household.class,
        Product.class,
        Capacity.class,
        ExcludedFood.class,
        Classification.class,
        UserRealmString.class
}, library = true)
public class UserRealmModule {
}
