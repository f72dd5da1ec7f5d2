/*
 * Describes the RunSensorDbModelV2 entity to ObjectBox: entity id 3, its names, seventeen
 * properties, an IdGetter and the cursor factory. Its values mirror the RunSensorDbModelV2 entry
 * in ObjectBoxModelFactory, which registers the instance singleton. RunSensorDbModelV2Cursor takes
 * its column ids from the property ids here, so all three must change together.
 */
package com.lormevio.sports.fitness.data.objectBox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RunSensorDbModelV2EntityInfo implements EntityInfo<RunSensorDbModelV2> {

    /**
     * The entity ID, which is unique within the {@link ObjectBoxModelFactory model}.
     */
    public static final int entityId = 3;
    public static final String entityName = "RunSensorDbModelV2";
    /**
     * Same string as entityName, so getDbName and getEntityName agree.
     */
    public static final String entityNameAlt = "RunSensorDbModelV2";
    public static final Class<RunSensorDbModelV2> entityClass = RunSensorDbModelV2.class;
    /**
     * Every cursor for this entity comes from this factory, which builds a
     * RunSensorDbModelV2Cursor.
     */
    public static final CursorFactory<RunSensorDbModelV2> cursorFactory = new RunSensorDbModelV2Cursor.RunSensorDbModelV2CursorFactory();

    @Override
    public Class<RunSensorDbModelV2> getEntityClass() {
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
    public IdGetter<RunSensorDbModelV2> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<RunSensorDbModelV2> getCursorFactory() {
        return cursorFactory;
    }

    @Internal
    static final RunSensorDbModelV2IdGetter idGetter = new RunSensorDbModelV2IdGetter();

    /**
     * The first argument is the position in allProperties and the second is the model property id,
     * which is one more in each entry here: gravityZ is 16 and 17. The extra true marks id as the
     * primary key.
     */
    public final static Property idProperty = new Property(0, 1, long.class, "id", true, "id");
    public final static Property sensorIdProperty = new Property(1, 2, long.class, "sensorId");
    public final static Property longitudeOffsetProperty = new Property(2, 3, double.class, "longitudeOffset");
    public final static Property latitudeOffsetProperty = new Property(3, 4, double.class, "latitudeOffset");
    /**
     * timeOffset is property 5, matching its id in ObjectBoxModelFactory, and sits between the
     * location offsets and the sensor floats.
     */
    public final static Property timeOffsetProperty = new Property(4, 5, long.class, "timeOffset");
    public final static Property gyroscopeSensorXProperty = new Property(5, 6, float.class, "gyroscopeSensorX");
    public final static Property gyroscopeSensorYProperty = new Property(6, 7, float.class, "gyroscopeSensorY");
    public final static Property gyroscopeSensorZProperty = new Property(7, 8, float.class, "gyroscopeSensorZ");

    public final static Property orientationXProperty = new Property(8, 9, float.class, "orientationX");
    public final static Property orientationYProperty = new Property(9, 10, float.class, "orientationY");
    public final static Property orientationZProperty = new Property(10, 11, float.class, "orientationZ");


    public final static Property accelSensorXProperty = new Property(11, 12, float.class, "accelSensorX");
    public final static Property accelSensorYProperty = new Property(12, 13, float.class, "accelSensorY");
    public final static Property accelSensorZProperty = new Property(13, 14, float.class, "accelSensorZ");


    public final static Property gravityXProperty = new Property(14, 15, float.class, "gravityX");
    public final static Property gravityYProperty = new Property(15, 16, float.class, "gravityY");
    public final static Property gravityZProperty = new Property(16, 17, float.class, "gravityZ");

    /**
     * The order must follow the first constructor arguments, 0 to 16.
     */
    public final static Property[] allProperties = new Property[]{
            idProperty,
            sensorIdProperty,
            longitudeOffsetProperty,
            latitudeOffsetProperty,
            timeOffsetProperty,
            gyroscopeSensorXProperty,
            gyroscopeSensorYProperty,
            gyroscopeSensorZProperty,
            orientationXProperty,
            orientationYProperty,
            orientationZProperty,
            accelSensorXProperty,
            accelSensorYProperty,
            accelSensorZProperty,
            gravityXProperty,
            gravityYProperty,
            gravityZProperty
    };

    /**
     * The primary key is idProperty, the only property built with the true flag.
     */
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
    static final class RunSensorDbModelV2IdGetter implements IdGetter<RunSensorDbModelV2> {
        @Override
        public long getId(RunSensorDbModelV2 object) {
            // Returns the field as it is, so an object that was never put and never given an id
            // returns 0, and a null object throws NullPointerException.
            return object.id;
        }
    }

    /**
     * Created last in static initialization, after the properties and idGetter it serves.
     */
    public final static RunSensorDbModelV2EntityInfo instance = new RunSensorDbModelV2EntityInfo();
}
