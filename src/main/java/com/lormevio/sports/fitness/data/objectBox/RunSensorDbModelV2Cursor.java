/*
 * Writes RunSensorDbModelV2 objects into the ObjectBox store inside a transaction. Column ids are
 * copied once from RunSensorDbModelV2EntityInfo into static fields. putEntity passes all sixteen
 * non-id fields to the store in four collect002033 calls, and the last call completes the put and
 * yields the id. RunSensorDbModelV2EntityInfo creates instances through the nested factory.
 */
package com.lormevio.sports.fitness.data.objectBox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class RunSensorDbModelV2Cursor extends Cursor<RunSensorDbModelV2> {
    /**
     * Shares the EntityInfo's IdGetter, which reads the id field directly.
     */
    private static final RunSensorDbModelV2EntityInfo.RunSensorDbModelV2IdGetter idGetter = RunSensorDbModelV2EntityInfo.idGetter;

    /**
     * Column ids are the property ids in the EntityInfo, for example 2 for sensorId and 17 for
     * gravityZ, so renumbering a property there moves its column here too.
     */
    private final static int sensorIdColumn = RunSensorDbModelV2EntityInfo.sensorIdProperty.id;
    private final static int longitudeOffsetColumn = RunSensorDbModelV2EntityInfo.longitudeOffsetProperty.id;
    private final static int latitudeOffsetColumn = RunSensorDbModelV2EntityInfo.latitudeOffsetProperty.id;
    private final static int timeOffsetColumn = RunSensorDbModelV2EntityInfo.timeOffsetProperty.id;
    private final static int gyroscopeSensorXColumn = RunSensorDbModelV2EntityInfo.gyroscopeSensorXProperty.id;
    private final static int gyroscopeSensorYColumn = RunSensorDbModelV2EntityInfo.gyroscopeSensorYProperty.id;
    private final static int gyroscopeSensorZColumn = RunSensorDbModelV2EntityInfo.gyroscopeSensorZProperty.id;

    private final static int orientationXColumn = RunSensorDbModelV2EntityInfo.orientationXProperty.id;
    private final static int orientationYColumn = RunSensorDbModelV2EntityInfo.orientationYProperty.id;
    private final static int orientationZColumn = RunSensorDbModelV2EntityInfo.orientationZProperty.id;

    private final static int accelSensorXColumn = RunSensorDbModelV2EntityInfo.accelSensorXProperty.id;
    private final static int accelSensorYColumn = RunSensorDbModelV2EntityInfo.accelSensorYProperty.id;
    private final static int accelSensorZColumn = RunSensorDbModelV2EntityInfo.accelSensorZProperty.id;

    private final static int gravityXColumn = RunSensorDbModelV2EntityInfo.gravityXProperty.id;
    private final static int gravityYColumn = RunSensorDbModelV2EntityInfo.gravityYProperty.id;
    private final static int gravityZColumn = RunSensorDbModelV2EntityInfo.gravityZProperty.id;

    /**
     * put and getId simply delegate to putEntity and getIdOf.
     */
    @Override
    public long put(RunSensorDbModelV2 entity) {
        return putEntity(entity);
    }

    @Override
    public long getId(RunSensorDbModelV2 entity) {
        return getIdOf(entity);
    }


    public RunSensorDbModelV2Cursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RunSensorDbModelV2EntityInfo.instance, boxStore);
    }

    public final long getIdOf(RunSensorDbModelV2 entity) {
        return idGetter.getId(entity);
    }

    /**
     * __assignablePropertyCount stays 0, so each argument that carries it is a column id of 0 or a
     * flag of 0.
     */
    public final long putEntity(RunSensorDbModelV2 entity) {
        int __assignablePropertyCount = 0;
        // Each call has slots for two long pairs, three float pairs and three double pairs, and
        // unused slots get column 0 and value 0. This first call passes id 0 and flag 1, and
        // carries sensorId, timeOffset, the gyroscope floats and the two offsets.
        collect002033(this.cursor, 0, 1, sensorIdColumn, entity.sensorId, timeOffsetColumn, entity.timeOffset,
                gyroscopeSensorXColumn, entity.gyroscopeSensorX, gyroscopeSensorYColumn, entity.gyroscopeSensorY, gyroscopeSensorZColumn, entity.gyroscopeSensorZ,
                longitudeOffsetColumn, entity.longitudeOffset, latitudeOffsetColumn, entity.latitudeOffset, __assignablePropertyCount, 0);

        // The middle calls pass flag 0 and fill only the three float slots: orientation here,
        // acceleration in the next call.
        collect002033(this.cursor, 0, __assignablePropertyCount, __assignablePropertyCount, 0, __assignablePropertyCount, 0,
                orientationXColumn, entity.orientationX, orientationYColumn, entity.orientationY, orientationZColumn, entity.orientationZ,
                __assignablePropertyCount, 0, __assignablePropertyCount, 0, __assignablePropertyCount, 0);

        collect002033(this.cursor, 0, __assignablePropertyCount, __assignablePropertyCount, 0, __assignablePropertyCount, 0,
                accelSensorXColumn, entity.accelSensorX, accelSensorYColumn, entity.accelSensorY, accelSensorZColumn, entity.accelSensorZ,
                __assignablePropertyCount, 0, __assignablePropertyCount, 0, __assignablePropertyCount, 0);

        // The last call passes the current id and flag 2 with the gravity floats. Only its return
        // value is kept, and it is written back into entity.id, so a newly stored object gets its
        // id filled in.
        entity.id = collect002033(this.cursor, entity.id, 2, __assignablePropertyCount, 0,
                __assignablePropertyCount, 0, gravityXColumn, entity.gravityX, gravityYColumn, entity.gravityY, gravityZColumn, entity.gravityZ,
                __assignablePropertyCount, 0, __assignablePropertyCount, 0, __assignablePropertyCount, 0);
        return entity.id;
    }

    /**
     * Referenced by RunSensorDbModelV2EntityInfo.cursorFactory; each call wraps the given cursor
     * handle in a new cursor.
     */
    @Internal
    static final class RunSensorDbModelV2CursorFactory implements CursorFactory<RunSensorDbModelV2> {
        @Override
        public Cursor<RunSensorDbModelV2> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RunSensorDbModelV2Cursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
