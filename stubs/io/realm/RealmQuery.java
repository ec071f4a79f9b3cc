// Replacement for io.realm (not served): a query over the in-memory object store, filtering by
// field values read through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final Map<String, Object> equals = new LinkedHashMap<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Real Realm rejects an unknown field name when the query is built; here the name is checked
     * only while matching, so on a class with no stored objects a wrong name gives an empty result
     * and no error.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        equals.put(fieldName, value);
        return this;
    }

    /**
     * Real Realm returns live results that follow later changes to the store; these are a copy
     * taken at this call.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(matching());
    }

    /**
     * Real Realm throws IllegalArgumentException for a field that is not numeric; here values that
     * are not Numbers are skipped, so such a field gives null.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : matching()) {
            Object value = fieldValue(object, fieldName);
            if (value instanceof Number) {
                Number n = (Number) value;
                if (max == null || n.doubleValue() > max.doubleValue()) max = n;
            }
        }
        return max;
    }

    private List<E> matching() {
        List<E> result = new ArrayList<>();
        for (E object : Realm.objectsOf(clazz)) {
            boolean ok = true;
            for (Map.Entry<String, Object> entry : equals.entrySet()) {
                if (!same(fieldValue(object, entry.getKey()), entry.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) result.add(object);
        }
        return result;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }
}
