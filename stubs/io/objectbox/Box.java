// Replacement for the ObjectBox 1.x class io.objectbox.Box (library not served here):
// puts, reads, finds and removes the objects of one entity in its BoxStore. Writes go through
// the entity's generated cursor in one transaction; reads build new objects from the stored rows.
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    public long put(T entity) {
        put(Collections.singletonList(entity));
        return entityInfo.getIdGetter().getId(entity);
    }

    public void put(Collection<T> entities) {
        synchronized (store) {
            Transaction tx = new Transaction(store);
            Cursor<T> cursor = entityInfo.getCursorFactory().createCursor(tx, store.nextCursorHandle(), store);
            try {
                for (T entity : entities) {
                    cursor.put(entity);
                }
                tx.commit();
            } finally {
                cursor.close();
                tx.close();
            }
        }
    }

    public List<T> getAll() {
        List<T> result = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<Long, Map<Integer, Object>> row : store.rowsOf(entityInfo.getEntityId()).entrySet()) {
                result.add(toEntity(row.getKey(), row.getValue()));
            }
        }
        return result;
    }

    public List<T> find(Property property, long value) {
        List<T> result = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<Long, Map<Integer, Object>> row : store.rowsOf(entityInfo.getEntityId()).entrySet()) {
                Object stored = property.primaryKey ? row.getKey() : row.getValue().get(property.id);
                if (stored instanceof Number && ((Number) stored).longValue() == value) {
                    result.add(toEntity(row.getKey(), row.getValue()));
                }
            }
        }
        return result;
    }

    public void removeAll() {
        synchronized (store) {
            store.rowsOf(entityInfo.getEntityId()).clear();
        }
    }

    private T toEntity(long id, Map<Integer, Object> row) {
        try {
            Constructor<T> constructor = entityInfo.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property property : entityInfo.getAllProperties()) {
                Object value = property.primaryKey ? Long.valueOf(id) : row.get(property.id);
                if (value != null) {
                    Field field = findField(entityInfo.getEntityClass(), property.name);
                    field.setAccessible(true);
                    // Only numbers are read back, as collect002033 stores only long, float and
                    // double values; ObjectBox itself also stores strings, booleans and other
                    // types.
                    field.set(entity, convert((Number) value, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + entityInfo.getEntityName() + " " + id, e);
        }
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object convert(Number value, Class<?> type) {
        if (type == long.class || type == Long.class) return value.longValue();
        if (type == int.class || type == Integer.class) return value.intValue();
        if (type == short.class || type == Short.class) return value.shortValue();
        if (type == byte.class || type == Byte.class) return value.byteValue();
        if (type == float.class || type == Float.class) return value.floatValue();
        if (type == double.class || type == Double.class) return value.doubleValue();
        return value;
    }
}
