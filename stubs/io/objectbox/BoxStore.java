// Replacement for the ObjectBox 1.x class io.objectbox.BoxStore (library not served here; the
// served 2.x neither fits the generated 1.x code nor has a native part for this machine).
// Keeps the rows of every registered entity in memory, for the life of the process, keyed by
// entity id and row id; hands out one Box per entity class.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final Map<Integer, TreeMap<Long, Map<Integer, Object>>> rows = new HashMap<>();
    private final Map<Integer, Long> lastIds = new HashMap<>();
    private long lastCursorHandle;

    BoxStore(Iterable<EntityInfo<?>> infos) {
        for (EntityInfo<?> info : infos) {
            entityInfos.put(info.getEntityClass(), info);
            rows.put(info.getEntityId(), new TreeMap<Long, Map<Integer, Object>>());
            lastIds.put(info.getEntityId(), 0L);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entityInfos.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    synchronized long nextCursorHandle() {
        return ++lastCursorHandle;
    }

    /** A key of 0 asks for the next free id; any other key is used as given. */
    synchronized long assignId(int entityId, long key) {
        long last = lastIds.get(entityId);
        long id = key == 0 ? last + 1 : key;
        lastIds.put(entityId, Math.max(last, id));
        return id;
    }

    synchronized void storeRow(int entityId, long id, Map<Integer, Object> row) {
        rows.get(entityId).put(id, row);
    }

    synchronized TreeMap<Long, Map<Integer, Object>> rowsOf(int entityId) {
        return rows.get(entityId);
    }
}
