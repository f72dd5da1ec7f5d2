/*
 * Describes the RunGPSDbModelV2 entity to ObjectBox: its ids and names, its five properties, how
 * to read an object's id and how to create cursors for it. Its values mirror the RunGPSDbModelV2
 * entry in ObjectBoxModelFactory, which registers the instance singleton.
 */
package com.lormevio.sports.fitness.data.objectBox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RunGPSDbModelV2EntityInfo implements EntityInfo<RunGPSDbModelV2> {

    /**
     * The entity ID, which is unique within the {@link ObjectBoxModelFactory model}.
     */
    public static final int entityId = 4;
    public static final String entityName = "RunGPSDbModelV2";
    /**
     * Same string as entityName, so getDbName and getEntityName return the same value.
     */
    public static final String entityNameAlt = "RunGPSDbModelV2";
    public static final Class<RunGPSDbModelV2> entityClass = RunGPSDbModelV2.class;
    public static final CursorFactory<RunGPSDbModelV2> cursorFactory = new RunGPSDbModelV2Cursor.RunGPSDbModelV2CursorFactory();

    @Override
    public Class<RunGPSDbModelV2> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public String getDbName() {
        return entityNameAlt;
    }

    @Override
    public int getEntityId() {
        return entityId;
    }

    @Override
    public IdGetter<RunGPSDbModelV2> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<RunGPSDbModelV2> getCursorFactory() {
        return cursorFactory;
    }

    @Internal
    static final RunGPSDbModelV2IdGetter idGetter = new RunGPSDbModelV2IdGetter();

    /**
     * The first argument is the position in allProperties and the second is the property id in the
     * model, here 0 and 1. The extra true marks id as the primary key.
     */
    public final static Property idProperty = new Property(0, 1, long.class, "id", true, "id");
    public final static Property sensorIdProperty = new Property(1, 2, long.class, "sensorId");
    public final static Property runIdProperty = new Property(2, 3, long.class, "runId");
    public final static Property longitudeOffsetProperty = new Property(3, 4, double.class, "longitudeOffset");
    public final static Property latitudeOffsetProperty = new Property(4, 5, double.class, "latitudeOffset");

    /**
     * The order must follow the first constructor arguments, 0 to 4.
     */
    public final static Property[] allProperties = new Property[]{
            idProperty,
            sensorIdProperty,
            runIdProperty,
            longitudeOffsetProperty,
            latitudeOffsetProperty
    };

    public final static Property primaryKeyProperty = idProperty;

    @Override
    public Property[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property getIdProperty() {
        return primaryKeyProperty;
    }

    @Internal
    static final class RunGPSDbModelV2IdGetter implements IdGetter<RunGPSDbModelV2> {
        @Override
        public long getId(RunGPSDbModelV2 object) {
            // Reads the package-visible field directly, so a null object throws
            // NullPointerException.
            return object.id;
        }
    }

    /**
     * Declared after idGetter and cursorFactory, so static initialization has set both by the time
     * this singleton exists.
     */
    public final static RunGPSDbModelV2EntityInfo instance = new RunGPSDbModelV2EntityInfo();
}
