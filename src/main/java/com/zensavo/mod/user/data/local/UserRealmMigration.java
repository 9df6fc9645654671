package com.zensavo.mod.user.data.local;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Brings the user Realm schema up to REALM_SCHEMA_VERSION. Class and field names here must match
 * the model classes exactly.
 */
public class UserRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        /************************************************
         // V0 => V1
         - add Classification model
         - add 'classifications' list 'Classification' to Profile
         - add 'externalId' field to Product
         ************************************************/
        if (oldVersion == 0) {
            // Add Classification model
            RealmObjectSchema classificationSchema = schema.create("Classification")
                    .addField("val", String.class);

            // Add 'classifications' list to Profile
            schema.get("Profile")
                    .addRealmListField("classifications", classificationSchema);

            // Add 'externalId' field to Product
            schema.get("Product").addField("externalId", String.class);
            oldVersion++;
        }

        /************************************************
         // V1 => V2
         - add field maritalSituation to Profile
         ************************************************/
        if (oldVersion == 1) {
            // Add 'maritalSituation' field to Profile
            schema.get("Profile").addField("maritalSituation", String.class);

            oldVersion++;
        }

        /************************************************
         // V2 => V3
         - change Capacity 'quantity' field from 'Double' to 'Float'
         ************************************************/
        if (oldVersion == 2) {
            // use of temporary field to save current quantity values
            schema.get("Capacity")
                    .addField("quantity_tmp", Float.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            Double quantity = obj.isNull("quantity") ? null : obj.getDouble("quantity");
                            // Null quantities leave the temporary field null. Converting to float
                            // can round values: 1.5 stays exact, but 0.1 does not.
                            if (quantity != null) {
                                obj.setFloat("quantity_tmp", quantity.floatValue());
                            }
                        }
                    })
                    .removeField("quantity")
                    .renameField("quantity_tmp", "quantity");

        }
    }
}
