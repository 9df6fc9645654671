// Stand-in for Realm's (io.realm) DynamicRealmObject, which no registry serves: a stored object by field name.
package io.realm;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Realm's (io.realm) DynamicRealmObject: a stored object read and written by field
 * name, its Java fields first, else the fields that a migration added beside them.
 */
public class DynamicRealmObject {

    /**
     * Any field name is accepted by set here: a name outside the Java class goes into the store's
     * extra fields, whereas Realm's DynamicRealmObject throws on a field name missing from the
     * schema.
     */
    private final DynamicRealm mRealm;
    final Object object;

    DynamicRealmObject(DynamicRealm realm, Object object) {
        mRealm = realm;
        this.object = object;
    }

    public DynamicRealm getDynamicRealm() {
        return mRealm;
    }

    public RealmList getList(String fieldName) {
        Object list = get(fieldName);
        if (list == null) {
            RealmList<Object> empty = new RealmList<>();
            empty.store = mRealm.store;
            set(fieldName, empty);
            list = empty;
        }
        return (RealmList) list;
    }

    /**
     * Any stored Number reads as a double, and null gives null, unlike Realm, whose getDouble
     * returns a primitive double and throws on a field that does not hold doubles.
     */
    public Double getDouble(String fieldName) {
        Object value = get(fieldName);
        return value == null ? null : ((Number) value).doubleValue();
    }

    public boolean isNull(String fieldName) {
        return get(fieldName) == null;
    }

    public void setFloat(String fieldName, float value) {
        set(fieldName, value);
    }

    public void set(String fieldName, Object value) {
        if (value instanceof DynamicRealmObject) {
            value = ((DynamicRealmObject) value).object;
        }
        Field field = RealmStore.field(object.getClass(), fieldName);
        if (field != null) {
            RealmStore.write(object, field, value);
        } else {
            extraFields().put(fieldName, value);
        }
    }

    Object get(String fieldName) {
        Field field = RealmStore.field(object.getClass(), fieldName);
        return field != null ? RealmStore.read(object, field) : extraFields().get(fieldName);
    }

    void remove(String fieldName) {
        Field field = RealmStore.field(object.getClass(), fieldName);
        if (field != null) {
            RealmStore.write(object, field, null);
        } else {
            extraFields().remove(fieldName);
        }
    }

    private Map<String, Object> extraFields() {
        Map<String, Object> fields = mRealm.store.extraFields.get(object);
        if (fields == null) {
            fields = new HashMap<>();
            mRealm.store.extraFields.put(object, fields);
        }
        return fields;
    }
}
