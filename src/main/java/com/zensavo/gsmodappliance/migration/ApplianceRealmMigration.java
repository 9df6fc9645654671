/*
 * Realm schema migration that upgrades stored data from version 1 to version 3 without deleting
 * records. Each step tests a local copy of the version, so a version-1 database runs both blocks
 * in order and a version-2 database runs only the second. Version 2 adds an accessory flag to
 * Appliance and a table listing accessory appliances. Version 3 rewrites both user lists so that
 * each stored Appliance link becomes a selection wrapping it. equals and hashCode treat all
 * instances as equal, so Realm configurations built with separate instances compare equal.
 */
package com.zensavo.gsmodappliance.migration;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * ApplianceRealmMigration is used to update realm table without deleting its content
 */

public class ApplianceRealmMigration implements RealmMigration {

    @Override
    public void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion) {
        // The version is copied into a local so the first step can advance it and the next check
        // can see the new value within the same call.
        long mOldVersion = oldVersion;

        // Migrating to version 2
        if (mOldVersion == 1) {
            RealmSchema schema = realm.getSchema();

            // Migration here is really simple since we just want to add a field
            // We add accessory field to Appliance table
            schema.get("Appliance")
                    .addField("accessory", boolean.class);

            // We create ApplianceUserAccessories table with its list of appliances
            schema.create("ApplianceUserAccessories")
                    .addRealmListField("accessories", schema.get("Appliance"));

            // Advancing the local version here lets a version-1 database continue into the version
            // 2 to 3 step.
            mOldVersion++;
        }

        // Migrating to version 3
        if (mOldVersion == 2) {
            RealmSchema schema = realm.getSchema();

            // The selection class must be created first, because the list fields below refer to
            // it.
            schema.create("ApplianceUserApplianceSelection")
                    .addRealmObjectField("appliance", schema.get("Appliance"))
                    .addRealmObjectField("selectedCapacity", schema.get("ApplianceCapacity"));

            // Wrap each stored accessory into a selection, then replace the old list
            schema.get("ApplianceUserAccessories")
                    .addRealmListField("accessories_tmp", schema.get("ApplianceUserApplianceSelection"))
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            RealmList oldAccessories = obj.getList("accessories");
                            // The old list and the temporary new list exist side by side during
                            // the copy. Afterwards the old field is removed and the temporary one
                            // is renamed to accessories.
                            RealmList newAccessories = obj.getList("accessories_tmp");

                            // Each old Appliance link becomes exactly one new selection, in the
                            // same order, with selectedCapacity left null. A list of three
                            // appliances yields three selections, and duplicates stay separate.
                            for (final Object oldObj : oldAccessories) {
                                DynamicRealmObject newObj = obj.getDynamicRealm()
                                        .createObject("ApplianceUserApplianceSelection");
                                newObj.set("appliance", oldObj);

                                newAccessories.add(newObj);
                            }
                        }
                    })
                    .removeField("accessories")
                    .renameField("accessories_tmp", "accessories");


            // The user's appliances are wrapped the same way, but the new list is created under
            // its final name, so only the old appliances field is removed.
            schema.get("ApplianceUserAppliances")
                    .addRealmListField("appliancesSelection", schema.get("ApplianceUserApplianceSelection"))
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            RealmList oldAppliances = obj.getList("appliances");
                            RealmList newAppliances = obj.getList("appliancesSelection");

                            for (final Object oldObj : oldAppliances) {
                                DynamicRealmObject newObj = obj.getDynamicRealm()
                                        .createObject("ApplianceUserApplianceSelection");
                                newObj.set("appliance", oldObj);

                                newAppliances.add(newObj);
                            }
                        }
                    })
                    .removeField("appliances");
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ApplianceRealmMigration;
    }

    @Override
    public int hashCode() {
        // Returns a constant so that hashCode stays consistent with equals, which treats every
        // instance of this class as equal.
        return 1;
    }
}
