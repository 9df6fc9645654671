// Stand-in for the storage engine under Realm (io.realm), which no registry serves: one store in memory per configuration name.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the storage engine under Realm (io.realm), which no registry serves: one store in
 * memory per configuration name, for as long as the process runs. It keeps the managed objects of
 * each model class in a table, copies objects in and out by reflection over their fields
 * (RealmObject's own fields aside) and, after each commit, tells the change listeners on the looper
 * of the committing thread (else the main one). A cancelled transaction is not rolled back.
 */
final class RealmStore {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final String name;
    long schemaVersion;
    /** The model classes that the configurations' modules allow; null allows every class. */
    Set<Class<?>> classes;
    final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /** Fields that a migration gives an object beside those of its Java class. */
    final Map<Object, Map<String, Object>> extraFields = new IdentityHashMap<>();
    /** RealmObjects and RealmResults that have change listeners. */
    final List<Object> observers = new ArrayList<>();
    boolean inTransaction;
    /** Raised by every change, so that live results know when to query again. */
    int changes;

    RealmStore(RealmConfiguration configuration) {
        name = configuration.name;
        schemaVersion = configuration.schemaVersion;
        classes = configuration.classes == null ? null : new HashSet<>(configuration.classes);
    }

    /** Takes in a configuration that opens this store, and migrates the store to its version. */
    void open(RealmConfiguration configuration) {
        if (configuration.classes == null) {
            classes = null;
        } else if (classes != null) {
            classes.addAll(configuration.classes);
        }
        if (configuration.schemaVersion < schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + schemaVersion + " of " + name);
        }
        if (configuration.schemaVersion > schemaVersion) {
            if (configuration.migration != null) {
                inTransaction = true;
                configuration.migration.migrate(new DynamicRealm(this), schemaVersion, configuration.schemaVersion);
                commit();
            } else if (configuration.deleteRealmIfMigrationNeeded) {
                clear();
            } else {
                throw new IllegalStateException("Migration is required: " + name + " is at version " + schemaVersion);
            }
            schemaVersion = configuration.schemaVersion;
        }
    }

    void checkWrite() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void checkClass(Class<?> type) {
        if (classes != null && !classes.contains(type)) {
            throw new IllegalArgumentException(type.getSimpleName() + " is not part of the schema for " + name);
        }
    }

    List<Object> table(Class<?> type) {
        List<Object> table = tables.get(type);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(type, table);
        }
        return table;
    }

    /** The model class of this store with that simple name, as migrations name them. */
    Class<?> classNamed(String simpleName) {
        Set<Class<?>> known = new HashSet<>(tables.keySet());
        if (classes != null) {
            known.addAll(classes);
        }
        for (Class<?> type : known) {
            if (type.getSimpleName().equals(simpleName)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Class " + simpleName + " is not part of the schema for " + name);
    }

    void add(Object object) {
        table(object.getClass()).add(object);
        managed.add(object);
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = this;
        }
        changes++;
    }

    void remove(Object object) {
        List<Object> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        managed.remove(object);
        extraFields.remove(object);
        changes++;
    }

    void clear() {
        tables.clear();
        managed.clear();
        extraFields.clear();
        changes++;
    }

    void commit() {
        inTransaction = false;
        changes++;
        for (final Object observer : new ArrayList<>(observers)) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifyObserver(observer);
                }
            });
        }
    }

    void observe(Object observer) {
        for (Object o : observers) {
            if (o == observer) {
                return;
            }
        }
        observers.add(observer);
    }

    static void notifyObserver(Object observer) {
        if (observer instanceof RealmObject) {
            ((RealmObject) observer).notifyListeners();
        } else {
            ((RealmResults<?>) observer).notifyListeners();
        }
    }

    /** Copies a value into the store; a stored object is kept, and with update an object whose primary key is stored overwrites that one. */
    Object copyIn(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof DynamicRealmObject) {
            value = ((DynamicRealmObject) value).object;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            list.store = this;
            for (Object element : (RealmList<?>) value) {
                list.items.add(copyIn(element, update, done));
            }
            return list;
        }
        if (!(value instanceof RealmModel) || managed.contains(value)) {
            return value;
        }
        if (done.containsKey(value)) {
            return done.get(value);
        }
        Class<?> type = value.getClass();
        checkClass(type);
        Object target = null;
        Field key = primaryKey(type);
        if (key != null) {
            Object id = read(value, key);
            for (Object stored : table(type)) {
                if (same(read(stored, key), id)) {
                    target = stored;
                }
            }
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + id + " in " + type.getSimpleName());
            }
        }
        if (target == null) {
            target = newInstance(type);
            add(target);
        }
        done.put(value, target);
        for (Field field : fields(type)) {
            // a stored object's list is never null: an empty one stands for a missing one
            Object fieldValue = read(value, field) == null && field.getType() == RealmList.class ? new RealmList<>() : read(value, field);
            write(target, field, copyIn(fieldValue, update, done));
        }
        changes++;
        return target;
    }

    /** A detached copy of a value, with detached copies of the objects it holds. */
    static Object copyOut(Object value, Map<Object, Object> done) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.items.add(copyOut(element, done));
            }
            return list;
        }
        if (!(value instanceof RealmModel)) {
            return value;
        }
        if (done.containsKey(value)) {
            return done.get(value);
        }
        Object copy = newInstance(value.getClass());
        done.put(value, copy);
        for (Field field : fields(value.getClass())) {
            write(copy, field, copyOut(read(value, field), done));
        }
        return copy;
    }

    static void post(Runnable runnable) {
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(runnable);
    }

    /** The stored fields of a model class: its own and its superclasses', up to RealmObject. */
    static synchronized List<Field> fields(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The model classes that a module annotated with RealmModule lists; null for all classes. */
    static List<Class<?>> moduleClasses(Object module) {
        RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
        if (annotation == null) {
            throw new IllegalArgumentException(module.getClass() + " is not annotated with @RealmModule");
        }
        return annotation.allClasses() ? null : Arrays.<Class<?>>asList(annotation.classes());
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value) {
        if (value == null && field.getType().isPrimitive()) {
            value = field.getType() == boolean.class ? Boolean.FALSE : (Object) 0;
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type + " needs a constructor without arguments", e);
        }
    }

    /** Equality as a query sees it: numbers by value, other values by equals. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    /** Order as a query sees it: null first, numbers by value, then natural order. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof Comparable ? ((Comparable<Object>) a).compareTo(b) : 0;
    }

    private static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
}
