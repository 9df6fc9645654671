// Stand-in for Realm's (io.realm) RealmObjectSchema, which no registry serves: a class as a migration changes it.
package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's (io.realm) RealmObjectSchema, as a migration changes a class: each change
 * applies to every stored object of the class. A field that the Java class has already is kept,
 * given an empty list where it is a list that is still null.
 */
public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm mRealm;
    private final Class<?> mType;

    RealmObjectSchema(DynamicRealm realm, Class<?> type) {
        mRealm = realm;
        mType = type;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        for (DynamicRealmObject object : objects()) {
            if (RealmStore.field(mType, fieldName) == null) {
                object.set(fieldName, fieldType == boolean.class ? Boolean.FALSE
                        : fieldType.isPrimitive() ? (Object) 0 : null);
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addField(fieldName, Object.class);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        for (DynamicRealmObject object : objects()) {
            object.getList(fieldName);
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        for (DynamicRealmObject object : objects()) {
            object.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        for (DynamicRealmObject object : objects()) {
            object.set(newFieldName, object.get(currentFieldName));
            object.remove(currentFieldName);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject object : objects()) {
            function.apply(object);
        }
        return this;
    }

    private ArrayList<DynamicRealmObject> objects() {
        ArrayList<DynamicRealmObject> objects = new ArrayList<>();
        for (Object object : mRealm.store.table(mType)) {
            objects.add(new DynamicRealmObject(mRealm, object));
        }
        return objects;
    }
}
