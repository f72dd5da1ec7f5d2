// Replacement for the ObjectBox 1.x class io.objectbox.Cursor (library not served here):
// the base of the generated cursors. Their put() hands the entity's values to collect002033,
// which gathers them by property id into one row and, on the call that completes the row,
// writes it in the cursor's transaction and returns the row id (a new one when the key is 0).
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Cursor<T> {
    static final int PUT_FLAG_FIRST = 1;
    static final int PUT_FLAG_COMPLETE = 2;

    private static final Map<Long, Cursor<?>> openCursors = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo entityInfo;
    protected final BoxStore boxStoreForEntities;
    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        openCursors.put(cursor, this);
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    void close() {
        openCursors.remove(cursor);
    }

    protected static long collect002033(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idFloat1, float valueFloat1, int idFloat2, float valueFloat2,
                                        int idFloat3, float valueFloat3,
                                        int idDouble1, double valueDouble1, int idDouble2, double valueDouble2,
                                        int idDouble3, double valueDouble3) {
        Cursor<?> owner = openCursors.get(cursor);
        if (owner == null) {
            throw new IllegalStateException("Cursor " + cursor + " is not open");
        }
        if ((flags & PUT_FLAG_FIRST) != 0 || owner.row == null) {
            owner.row = new HashMap<>();
        }
        Map<Integer, Object> row = owner.row;
        collect(row, idLong1, valueLong1);
        collect(row, idLong2, valueLong2);
        collect(row, idFloat1, valueFloat1);
        collect(row, idFloat2, valueFloat2);
        collect(row, idFloat3, valueFloat3);
        collect(row, idDouble1, valueDouble1);
        collect(row, idDouble2, valueDouble2);
        collect(row, idDouble3, valueDouble3);
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        owner.row = null;
        int entityId = owner.entityInfo.getEntityId();
        long id = owner.tx.store.assignId(entityId, keyIfComplete);
        owner.tx.write(entityId, id, row);
        return id;
    }

    private static void collect(Map<Integer, Object> row, int propertyId, Object value) {
        // Property id 0 marks an unused slot of the call.
        if (propertyId != 0) {
            row.put(propertyId, value);
        }
    }
}
