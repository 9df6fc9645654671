// Stand-in for Realm's (io.realm) RealmQuery, which no registry serves.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for Realm's (io.realm) RealmQuery: conditions on fields, read by reflection, joined by
 * AND, with or() starting another group. A field name may be a path through linked objects and
 * lists ("availableLang.name"): a condition holds when one of the values on the path meets it.
 * Sorts compare numbers by value, booleans false first, and put null first.
 */
public class RealmQuery<E> {

    private interface Condition {
        boolean test(List<Object> values);
    }

    private final Realm mRealm;
    private final Class<E> mType;
    private final List<List<Object[]>> mGroups = new ArrayList<>();
    private final List<String> mSortFields = new ArrayList<>();
    private final List<Sort> mSortOrders = new ArrayList<>();
    private String mDistinctField;

    RealmQuery(Realm realm, Class<E> type) {
        mRealm = realm;
        mType = type;
        mGroups.add(new ArrayList<Object[]>());
    }

    private RealmQuery(RealmQuery<E> query) {
        mRealm = query.mRealm;
        mType = query.mType;
        for (List<Object[]> group : query.mGroups) {
            mGroups.add(new ArrayList<>(group));
        }
        mSortFields.addAll(query.mSortFields);
        mSortOrders.addAll(query.mSortOrders);
        mDistinctField = query.mDistinctField;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Float value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return equal(field, value);
    }

    public RealmQuery<E> in(String field, String[] values) {
        // An empty array matches no object in this stub, whereas Realm's in() throws
        // IllegalArgumentException when no values are given.
        final List<String> accepted = Arrays.asList(values);
        return add(field, new Condition() {
            @Override
            public boolean test(List<Object> found) {
                for (Object value : found) {
                    for (Object one : accepted) {
                        if (RealmStore.same(value, one)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, final Date value) {
        return add(field, new Condition() {
            @Override
            public boolean test(List<Object> found) {
                for (Object one : found) {
                    if (one != null && RealmStore.compare(one, value) <= 0) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> isNull(String field) {
        return add(field, new Condition() {
            @Override
            public boolean test(List<Object> found) {
                return found.contains(null);
            }
        });
    }

    public RealmQuery<E> isEmpty(String field) {
        return add(field, new Condition() {
            @Override
            public boolean test(List<Object> found) {
                // Only a path with no values matches here, such as a list with no elements or a
                // null list. A String field holding "" does not match, unlike Realm, whose isEmpty
                // also matches empty strings.
                return found.isEmpty();
            }
        });
    }

    public RealmQuery<E> or() {
        mGroups.add(new ArrayList<Object[]>());
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        check(field);
        mSortFields.add(field);
        mSortOrders.add(order);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRealm, new RealmQuery<>(this));
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field, Sort order) {
        return new RealmQuery<>(this).sort(field, order).findAll();
    }

    public RealmResults<E> findAllSorted(String[] fields, Sort[] orders) {
        RealmQuery<E> query = new RealmQuery<>(this);
        for (int i = 0; i < fields.length; i++) {
            query.sort(fields[i], orders[i]);
        }
        return query.findAll();
    }

    /** Loads at once, and tells the listeners added to the results on the looper. */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = findAll();
        RealmStore.post(new Runnable() {
            @Override
            public void run() {
                results.notifyListeners();
            }
        });
        return results;
    }

    public RealmResults<E> distinctAsync(String field) {
        check(field);
        RealmQuery<E> query = new RealmQuery<>(this);
        query.mDistinctField = field;
        return query.findAllAsync();
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Loads at once, and tells the listeners added to the object on the looper; when nothing
     * matched, the object handed back is not valid.
     */
    @SuppressWarnings("unchecked")
    public E findFirstAsync() {
        E first = findFirst();
        if (first == null) {
            first = (E) RealmStore.newInstance(mType);
            ((RealmObject) first).placeholder = true;
        }
        final RealmObject result = (RealmObject) first;
        RealmStore.post(new Runnable() {
            @Override
            public void run() {
                result.notifyListeners();
            }
        });
        return first;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (Object object : mRealm.store.table(mType)) {
            if (matches(object)) {
                rows.add((E) object);
            }
        }
        if (!mSortFields.isEmpty()) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < mSortFields.size(); i++) {
                        int order = RealmStore.compare(single(a, mSortFields.get(i)), single(b, mSortFields.get(i)));
                        if (order != 0) {
                            return mSortOrders.get(i) == Sort.DESCENDING ? -order : order;
                        }
                    }
                    return 0;
                }
            });
        }
        if (mDistinctField != null) {
            List<Object> seen = new ArrayList<>();
            List<E> distinct = new ArrayList<>();
            for (E row : rows) {
                List<Object> value = values(row, mDistinctField);
                if (!seen.contains(value)) {
                    seen.add(value);
                    distinct.add(row);
                }
            }
            rows = distinct;
        }
        return rows;
    }

    private boolean matches(Object object) {
        for (List<Object[]> group : mGroups) {
            boolean all = true;
            for (Object[] condition : group) {
                all &= ((Condition) condition[1]).test(values(object, (String) condition[0]));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> equal(String field, final Object value) {
        return add(field, new Condition() {
            @Override
            public boolean test(List<Object> found) {
                for (Object one : found) {
                    if (RealmStore.same(one, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private RealmQuery<E> add(String field, Condition condition) {
        check(field);
        mGroups.get(mGroups.size() - 1).add(new Object[]{field, condition});
        return this;
    }

    /** Refuses, as Realm does, a field path that the model classes don't have. */
    private void check(String path) {
        Class<?> type = mType;
        for (String name : path.split("\\.")) {
            if (type == null) {
                return;
            }
            Field field = RealmStore.field(type, name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'");
            }
            type = field.getType();
            if (RealmList.class.isAssignableFrom(type)) {
                Type generic = field.getGenericType();
                type = generic instanceof ParameterizedType && ((ParameterizedType) generic).getActualTypeArguments()[0] instanceof Class
                        ? (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0] : null;
            }
        }
    }

    private static Object single(Object object, String path) {
        List<Object> values = values(object, path);
        return values.isEmpty() ? null : values.get(0);
    }

    /** The values on a field path; a list on the way gives each of its elements. */
    private static List<Object> values(Object object, String path) {
        List<Object> current = Collections.singletonList(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object one : current) {
                if (one == null) {
                    next.add(null);
                    continue;
                }
                Field field = RealmStore.field(one.getClass(), name);
                Object value = field == null ? null : RealmStore.read(one, field);
                if (value instanceof List) {
                    next.addAll((List<?>) value);
                } else if (value != null || field == null || !List.class.isAssignableFrom(field.getType())) {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }
}
