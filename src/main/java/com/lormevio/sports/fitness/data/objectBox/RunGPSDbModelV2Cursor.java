/*
 * ObjectBox cursor that writes RunGPSDbModelV2 entities. put reads the entity's fields directly
 * and passes each value with its property id to the base Cursor's collect call. It then stores the
 * returned id back on the entity. A nested factory builds one cursor for a given transaction,
 * handle and store.
 */
package com.lormevio.sports.fitness.data.objectBox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class RunGPSDbModelV2Cursor extends Cursor<RunGPSDbModelV2> {
    private final static RunGPSDbModelV2EntityInfo.RunGPSDbModelV2IdGetter ID_GETTER = RunGPSDbModelV2EntityInfo.idGetter;

    /**
     * Property ids are read once from RunGPSDbModelV2EntityInfo when the class loads. They must
     * match that info's properties, or put would write values under the wrong property.
     */
    private final static int __ID_sensorId = RunGPSDbModelV2EntityInfo.sensorIdProperty.id;
    private final static int __ID_runId = RunGPSDbModelV2EntityInfo.runIdProperty.id;
    private final static int __ID_longitudeOffset = RunGPSDbModelV2EntityInfo.longitudeOffsetProperty.id;
    private final static int __ID_latitudeOffset = RunGPSDbModelV2EntityInfo.latitudeOffsetProperty.id;

    @Internal
    static final class RunGPSDbModelV2CursorFactory implements CursorFactory<RunGPSDbModelV2> {
        @Override
        public Cursor<RunGPSDbModelV2> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RunGPSDbModelV2Cursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public RunGPSDbModelV2Cursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RunGPSDbModelV2EntityInfo.instance, boxStore);
    }

    public final long getId(RunGPSDbModelV2 entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Sends the entity's current id along with the indexed ids and both offsets. The id returned
     * is written into entity.id, so a later put of the same object targets the same row.
     */
    public final long put(RunGPSDbModelV2 entity) {
        long id = entity.id;

        long __assignedId = collect002033(this.cursor, id, 3, __ID_sensorId, entity.sensorId, __ID_runId, entity.runId, 0, 0, 0, 0, 0, 0, __ID_longitudeOffset, entity.longitudeOffset, __ID_latitudeOffset,
                entity.latitudeOffset, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
