package com.lormevio.sports.fitness.data.objectBox;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store definition; every entity registered here must also appear in the model bytes
 * built below.
 */
public class ObjectBoxModelFactory {
    public static BoxStoreBuilder createModel() {
        // Model bytes carry entity and property ids and uids, which must stay stable across
        // releases or existing data will not match.
        BoxStoreBuilder modelBuilder = new BoxStoreBuilder(buildModelBytes());
        modelBuilder.entity(RunGPSDbModelV2EntityInfo.instance);
        modelBuilder.entity(RunSensorDbModelV2EntityInfo.instance);
        return modelBuilder;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Last entity and index ids with their uids; the values must match the highest ids
        // declared below.
        modelBuilder.a(4, 8527678808023867263L);
        modelBuilder.b(6, 899217177767441471L);
        modelBuilder.c(0, 0);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("RunGPSDbModelV2");
        // Entity id and uid, then its last property id and uid, which must equal those of
        // latitudeOffset, its final property.
        entityBuilder.a(4, 8527678808023867263L).b(5, 8724049183950168549L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 6910008803277792904L).a(133);
        entityBuilder.a("sensorId", 6).a(2, 5227700520714385740L).a(12).b(5, 1614022907170404458L);
        entityBuilder.a("runId", 6).a(3, 6858150227492484075L).a(12).b(6, 899217177767441471L);
        entityBuilder.a("longitudeOffset", 8).a(4, 5308591179310935972L).a(4);
        entityBuilder.a("latitudeOffset", 8).a(5, 8724049183950168549L).a(4);
        entityBuilder.b();
        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.a("RunSensorDbModelV2");
        // Last property is 17, gravityZ; its uid must equal the one on that property below.
        entityBuilder1.a(3, 5546243369132273053L).b(17, 6160272225247145348L);
        entityBuilder1.a(1);
        entityBuilder1.a("id", 6).a(1, 2133171346724010760L).a(133);
        // The second call gives the sensorId index its index id and uid.
        entityBuilder1.a("sensorId", 6).a(2, 8378234167561471785L).a(12).b(4, 4701089112847264123L);
        entityBuilder1.a("longitudeOffset", 8).a(3, 8183020759857295827L).a(4);
        entityBuilder1.a("latitudeOffset", 8).a(4, 5990962434648078871L).a(4);
        entityBuilder1.a("timeOffset", 6).a(5, 759963053109143863L).a(4);
        entityBuilder1.a("gyroscopeSensorX", 7).a(6, 1479038349427311778L).a(4);
        entityBuilder1.a("gyroscopeSensorY", 7).a(7, 6260772359443156950L).a(4);
        entityBuilder1.a("gyroscopeSensorZ", 7).a(8, 8225661106162985537L).a(4);
        entityBuilder1.a("orientationX", 7).a(9, 5001440972786254932L).a(4);
        entityBuilder1.a("orientationY", 7).a(10, 3343215620590869084L).a(4);
        entityBuilder1.a("orientationZ", 7).a(11, 1772291821708603459L).a(4);
        entityBuilder1.a("accelSensorX", 7).a(12, 4365239096029538357L).a(4);
        entityBuilder1.a("accelSensorY", 7).a(13, 1534865832361230696L).a(4);
        entityBuilder1.a("accelSensorZ", 7).a(14, 3538806592044327525L).a(4);
        entityBuilder1.a("gravityX", 7).a(15, 2552909191468673190L).a(4);
        entityBuilder1.a("gravityY", 7).a(16, 2258070464860944157L).a(4);
        entityBuilder1.a("gravityZ", 7).a(17, 6160272225247145348L).a(4);
        entityBuilder1.b();
        return modelBuilder.a();
    }
}
