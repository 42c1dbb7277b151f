// Stand-in for Realm (in-memory, for the JVM build): query over the stored objects of one model class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters and orders the in-memory rows of one model class: each condition method resolves the
 * field by reflection, rejects a field whose kind differs from the one it expects, and appends a
 * predicate, while sort chains a field comparator onto the order. Nothing is matched until
 * evaluate, which under Realm.LOCK scans Realm.TABLES for the class, keeps rows passing every
 * predicate and sorts them. findAll and findAllAsync hand RealmResults a copy of the query, so
 * conditions added later don't reach them. It covers only a few of Realm's query conditions.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters;
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.filters = new ArrayList<>();
    }

    private RealmQuery(RealmQuery<E> other) {
        this.realm = other.realm;
        this.clazz = other.clazz;
        this.filters = new ArrayList<>(other.filters);
        this.order = other.order;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = typed(fieldName, "STRING");
        filters.add(o -> Objects.equals(Realm.get(field, o), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = typed(fieldName, "INTEGER");
        filters.add(o -> {
            Object v = Realm.get(field, o);
            return value == null ? v == null : v != null && ((Number) v).longValue() == value.longValue();
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = typed(fieldName, "BOOLEAN");
        filters.add(o -> Objects.equals(Realm.get(field, o), value));
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        Field field = typed(fieldName, "DATE");
        filters.add(o -> {
            Object v = Realm.get(field, o);
            return v != null && value != null && ((Date) v).compareTo(value) > 0;
        });
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        Field field = typed(fieldName, "DATE");
        filters.add(o -> {
            Object v = Realm.get(field, o);
            return v != null && value != null && ((Date) v).compareTo(value) < 0;
        });
        return this;
    }

    /** Nulls sort first in ASCENDING (last in DESCENDING); a later sort call breaks ties of earlier ones. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        String kind = kind(field.getType());
        if (kind.equals("LIST") || kind.equals("OBJECT") || kind.equals("OTHER")) {
            throw new IllegalArgumentException(String.format("Sort is not supported on '%s' field '%s'.", kind, fieldName));
        }
        Comparator<Object> byField = (a, b) -> compareValues(Realm.get(field, a), Realm.get(field, b));
        if (sortOrder == Sort.DESCENDING) byField = byField.reversed();
        order = order == null ? byField : order.thenComparing(byField);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, new RealmQuery<>(this), false);
    }

    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        return new RealmResults<>(realm, new RealmQuery<>(this), true);
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Long for integer fields, Double for float/double ones, null when nothing matches. */
    public Number max(String fieldName) {
        realm.checkOpen();
        Field field = Realm.field(clazz, fieldName);
        String kind = kind(field.getType());
        if (!kind.equals("INTEGER") && !kind.equals("FLOAT") && !kind.equals("DOUBLE")) {
            throw new IllegalArgumentException(String.format("Field '%s': type mismatch. Was %s, expected a numeric type.", fieldName, kind));
        }
        Number best = null;
        for (E row : evaluate()) {
            Number v = (Number) Realm.get(field, row);
            if (v != null && (best == null || compareValues(v, best) > 0)) best = v;
        }
        if (best == null) return null;
        return kind.equals("INTEGER") ? (Number) best.longValue() : (Number) best.doubleValue();
    }

    List<E> evaluate() {
        synchronized (Realm.LOCK) {
            List<E> out = new ArrayList<>();
            List<Object> table = Realm.TABLES.get(clazz);
            if (table != null) {
                for (Object row : table) {
                    boolean ok = true;
                    for (Predicate<Object> filter : filters) ok = ok && filter.test(row);
                    if (ok) out.add(clazz.cast(row));
                }
            }
            if (order != null) out.sort(order);
            return out;
        }
    }

    private Field typed(String fieldName, String expected) {
        Field field = Realm.field(clazz, fieldName);
        String kind = kind(field.getType());
        if (!kind.equals(expected)) {
            throw new IllegalArgumentException(String.format("Field '%s': type mismatch. Was %s, expected %s.", fieldName, kind, expected));
        }
        return field;
    }

    private static String kind(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class) return "INTEGER";
        if (t == boolean.class || t == Boolean.class) return "BOOLEAN";
        if (t == float.class || t == Float.class) return "FLOAT";
        if (t == double.class || t == Double.class) return "DOUBLE";
        if (t == String.class) return "STRING";
        if (t == Date.class) return "DATE";
        if (RealmList.class.isAssignableFrom(t)) return "LIST";
        if (RealmObject.class.isAssignableFrom(t)) return "OBJECT";
        return "OTHER";
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) return Realm.compareStrings((String) a, (String) b);
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        return ((Comparable<Object>) a).compareTo(b);
    }
}
