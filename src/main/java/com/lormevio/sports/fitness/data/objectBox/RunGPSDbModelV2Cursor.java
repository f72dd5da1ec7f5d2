package com.lormevio.sports.fitness.data.objectBox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import com.lormevio.sports.fitness.data.objectBox.CursorFactory;

/**
 * ObjectBox cursor that writes RunGPSDbModelV2 rows into the native store.
 */
public final class RunGPSDbModelV2Cursor extends Cursor<RunGPSDbModelV2> {
    private final static RunGPSDbModelV2EntityInfo.RunGPSDbModelV2IdGetter ID_GETTER = RunGPSDbModelV2EntityInfo.__ID_GETTER;

    /**
     * Property ids from the entity info; each value is put into the store under its id.
     */
    private final static int __ID_sensorId = RunGPSDbModelV2EntityInfo.sensorId.b;
    private final static int __ID_runId = RunGPSDbModelV2EntityInfo.runId.b;
    private final static int __ID_longitudeOffset = RunGPSDbModelV2EntityInfo.longitudeOffset.b;
    private final static int __ID_latitudeOffset = RunGPSDbModelV2EntityInfo.latitudeOffset.b;

    @Internal
    static final class Factory implements CursorFactory<RunGPSDbModelV2> {
        @Override
        public Cursor<RunGPSDbModelV2> a(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RunGPSDbModelV2Cursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    // Cursor.a stores the entity
    @Override
    public long a(RunGPSDbModelV2 entity) {
        return put(entity);
    }

    // Cursor.b reads the entity's id
    @Override
    public long b(RunGPSDbModelV2 entity) {
        return getId(entity);
    }

    public RunGPSDbModelV2Cursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RunGPSDbModelV2EntityInfo.__INSTANCE, boxStore);
    }

    public final long getId(RunGPSDbModelV2 entity) {
        return ID_GETTER.a(entity);
    }

    public final long put(RunGPSDbModelV2 entity) {
        // A stored id of 0 asks the store for a new id, and the id it returns is written back to
        // the entity.
        long id = entity.id;

        // One native call writes both long properties and both double properties; zero id and
        // value slots are unused.
        long __assignedId = collect002033(this.f, id, 3, __ID_sensorId, entity.sensorId, __ID_runId, entity.runId, 0, 0, 0, 0, 0, 0, __ID_longitudeOffset, entity.longitudeOffset, __ID_latitudeOffset,
                entity.latitudeOffset, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
