// Stand-in for Realm's query builder: filters the in-memory store by field values, read by
// field name with reflection, and sorts the matches.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, value);
    }

    private RealmQuery<E> condition(String field, Object value) {
        // The field name is not checked when the condition is added; an unknown name throws only
        // when a stored object of the class is tested, whereas Realm rejects it at once.
        fields.add(field);
        values.add(value);
        return this;
    }

    /** The first match in store order, or null when none. */
    public E findFirst() {
        List<E> found = run(null, Sort.ASCENDING);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return new RealmResults<>(realm, this, field, sort);
    }

    public long count() {
        return run(null, Sort.ASCENDING).size();
    }

    /**
     * Returns the stored objects of this class that meet every condition, sorted by sortField
     * (nulls first when ascending) or in store order when sortField is null.
     */
    List<E> run(final String sortField, Sort sort) {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object) && matches(object)) {
                found.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            Comparator<E> order = new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    Comparable<Object> x = (Comparable<Object>) fieldValue(a, sortField);
                    Object y = fieldValue(b, sortField);
                    if (x == null || y == null) {
                        return x == null ? (y == null ? 0 : -1) : 1;
                    }
                    return x.compareTo(y);
                }
            };
            Collections.sort(found, sort == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = fieldValue(object, fields.get(i));
            Object wanted = values.get(i);
            // An int field asked with a Long (or the reverse) still matches by value.
            boolean equal = actual instanceof Number && wanted instanceof Number
                    ? ((Number) actual).longValue() == ((Number) wanted).longValue()
                    : actual == null ? wanted == null : actual.equals(wanted);
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    /** Reads the named field of the object or of one of its superclasses. */
    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + object.getClass().getName());
    }
}
