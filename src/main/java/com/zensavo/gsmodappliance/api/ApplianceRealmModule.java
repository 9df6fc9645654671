/*
 * Lists the Realm model classes that form the appliance module's database schema, which
 * ApplianceApi opens with its own schema version and migration. library = true makes it usable as
 * a Realm module from a library project.
 */
package com.zensavo.gsmodappliance.api;

import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceCapacity;
import com.zensavo.gsmodappliance.data.model.ApplianceFamily;
import com.zensavo.gsmodappliance.data.model.ApplianceGroup;
import com.zensavo.gsmodappliance.data.model.ApplianceList;
import com.zensavo.gsmodappliance.data.model.ApplianceMedias;
import com.zensavo.gsmodappliance.data.model.ApplianceMeta;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;
import com.zensavo.gsmodappliance.data.model.ApplianceUserAccessories;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.data.model.ApplianceUserAppliances;

import io.realm.annotations.RealmModule;

/**
 * A model class missing from this list cannot be stored in this Realm; changing the list changes
 * the schema.
 */
@RealmModule(
        classes = {
                Appliance.class,
                ApplianceCapacity.class,
                ApplianceFamily.class,
                ApplianceGroup.class,
                ApplianceList.class,
                ApplianceMedias.class,
                ApplianceMeta.class,
                ApplianceRealmString.class,
                ApplianceUserAppliances.class,
                ApplianceUserAccessories.class,
                ApplianceUserApplianceSelection.class
        },
        library = true
)
public class ApplianceRealmModule {
}
