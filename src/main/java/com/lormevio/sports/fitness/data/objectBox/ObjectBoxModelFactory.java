/*
 * Describes the stored schema of two entities and hands it to ObjectBox. buildModelBytes records
 * entity, property and index ids with their uids through ModelBuilder and serializes them.
 * createModel wraps those bytes in a BoxStoreBuilder and registers the EntityInfo singleton of
 * each entity. The ids here must agree with the EntityInfo classes (entity ids 4 and 3, property
 * ids 1 to 5 and 1 to 17), so a property added or renumbered in one place has to be changed in the
 * other as well.
 */
package com.lormevio.sports.fitness.data.objectBox;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxModelFactory {
    /**
     * Returns the builder unbuilt, so the caller still has to set any options and build the store
     * from it.
     */
    public static BoxStoreBuilder createModel() {
        BoxStoreBuilder modelBuilder = new BoxStoreBuilder(buildModelBytes());
        modelBuilder.entity(RunGPSDbModelV2EntityInfo.instance);
        modelBuilder.entity(RunSensorDbModelV2EntityInfo.instance);
        return modelBuilder;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-used ids point at the highest ids below: entity 4 carries the same uid as
        // RunGPSDbModelV2, and index 6 is the runId index.
        modelBuilder.lastEntityId(4, 8527678808023867263L);
        modelBuilder.lastIndexId(6, 899217177767441471L);
        // No entity below declares a relation, so the last relation id is zero.
        modelBuilder.lastRelationId(0, 0);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RunGPSDbModelV2");
        entityBuilder.id(4, 8527678808023867263L).lastPropertyId(5, 8724049183950168549L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6910008803277792904L).flags(133);
        entityBuilder.property("sensorId", 6).id(2, 5227700520714385740L).flags(12).indexId(5, 1614022907170404458L);
        entityBuilder.property("runId", 6).id(3, 6858150227492484075L).flags(12).indexId(6, 899217177767441471L);
        entityBuilder.property("longitudeOffset", 8).id(4, 5308591179310935972L).flags(4);
        entityBuilder.property("latitudeOffset", 8).id(5, 8724049183950168549L).flags(4);
        // Each entity is closed with entityDone before the next entity call starts another.
        entityBuilder.entityDone();
        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("RunSensorDbModelV2");
        // lastPropertyId 17 carries the uid of gravityZ, the highest property id of this entity.
        entityBuilder1.id(3, 5546243369132273053L).lastPropertyId(17, 6160272225247145348L);
        entityBuilder1.flags(1);
        entityBuilder1.property("id", 6).id(1, 2133171346724010760L).flags(133);
        entityBuilder1.property("sensorId", 6).id(2, 8378234167561471785L).flags(12).indexId(4, 4701089112847264123L);
        entityBuilder1.property("longitudeOffset", 8).id(3, 8183020759857295827L).flags(4);
        entityBuilder1.property("latitudeOffset", 8).id(4, 5990962434648078871L).flags(4);
        entityBuilder1.property("timeOffset", 6).id(5, 759963053109143863L).flags(4);
        entityBuilder1.property("gyroscopeSensorX", 7).id(6, 1479038349427311778L).flags(4);
        entityBuilder1.property("gyroscopeSensorY", 7).id(7, 6260772359443156950L).flags(4);
        entityBuilder1.property("gyroscopeSensorZ", 7).id(8, 8225661106162985537L).flags(4);
        entityBuilder1.property("orientationX", 7).id(9, 5001440972786254932L).flags(4);
        entityBuilder1.property("orientationY", 7).id(10, 3343215620590869084L).flags(4);
        entityBuilder1.property("orientationZ", 7).id(11, 1772291821708603459L).flags(4);
        entityBuilder1.property("accelSensorX", 7).id(12, 4365239096029538357L).flags(4);
        entityBuilder1.property("accelSensorY", 7).id(13, 1534865832361230696L).flags(4);
        entityBuilder1.property("accelSensorZ", 7).id(14, 3538806592044327525L).flags(4);
        entityBuilder1.property("gravityX", 7).id(15, 2552909191468673190L).flags(4);
        entityBuilder1.property("gravityY", 7).id(16, 2258070464860944157L).flags(4);
        entityBuilder1.property("gravityZ", 7).id(17, 6160272225247145348L).flags(4);
        entityBuilder1.entityDone();
        // Serializes everything declared above into the bytes that createModel passes to
        // BoxStoreBuilder.
        return modelBuilder.build();
    }
}
