// Stand-in for Realm's io.realm.RealmQuery (for the app's use under Robolectric).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions on Java field names (found by reflection), all of which must hold. Results are read
 * from the stored objects of the class, in insertion order, when findAll, findFirst or max runs.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Numeric fields match when numerically equal to value; other fields when
     * String.valueOf(field) equals String.valueOf(value). A null value matches only null fields.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = field(fieldName);
        conditions.add(o -> {
            Object v = Realm.get(field, o);
            if (v == null || value == null) {
                return v == value;
            }
            if (v instanceof Number) {
                Number n = (Number) v;
                return (v instanceof Double || v instanceof Float)
                        ? n.doubleValue() == value.doubleValue()
                        : n.longValue() == value.longValue();
            }
            return String.valueOf(v).equals(String.valueOf(value));
        });
        return this;
    }

    /** Exact match on a String field; a null value matches only null fields. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        conditions.add(o -> Objects.equals(Realm.get(field, o), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    public E findFirst() {
        List<E> all = matches();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Largest value of a numeric field (Long or Double), or null when nothing matches. */
    public Number max(String fieldName) {
        Field field = field(fieldName);
        Class<?> t = field.getType();
        boolean floating = t == double.class || t == float.class || t == Double.class || t == Float.class;
        boolean integral = t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class;
        if (!floating && !integral) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
        }
        Number best = null;
        for (E o : matches()) {
            Number v = (Number) Realm.get(field, o);
            if (v != null && (best == null || (floating
                    ? v.doubleValue() > best.doubleValue() : v.longValue() > best.longValue()))) {
                best = v;
            }
        }
        if (best == null) {
            return null;
        }
        return floating ? (Number) best.doubleValue() : (Number) best.longValue();
    }

    private List<E> matches() {
        List<E> out = new ArrayList<>();
        outer:
        for (E o : realm.objectsOf(clazz)) {
            for (Predicate<Object> c : conditions) {
                if (!c.test(o)) {
                    continue outer;
                }
            }
            out.add(o);
        }
        return out;
    }

    private Field field(String name) {
        for (Field f : Realm.persistedFields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }
}
