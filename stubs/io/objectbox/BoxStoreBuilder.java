// Replacement for the ObjectBox 1.x class io.objectbox.BoxStoreBuilder (library not served here):
// takes the model bytes written by ModelBuilder and the generated EntityInfo of each entity,
// checks that every entity and property agrees with the model (ids and types) and builds the
// in-memory BoxStore.
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStoreBuilder {
    private final byte[] model;
    private final List<EntityInfo<?>> entityInfos = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    /** The store lives in memory, so the context only has to be present. */
    public BoxStoreBuilder androidContext(Object context) {
        // Past the null check the context is ignored, whereas ObjectBox uses it to place the
        // database files under the app's files directory.
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfos.add(entityInfo);
    }

    public BoxStore build() {
        // ObjectBox hands the model bytes to its native library when the store opens; this stub
        // parses them in Java with readModel, uses them only for the id and type checks below, and
        // opens no files.
        Map<String, Object[]> entities = readModel();
        for (EntityInfo<?> info : entityInfos) {
            Object[] entity = entities.get(info.getDbName());
            if (entity == null || (Integer) entity[0] != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getDbName() + " (id " + info.getEntityId() + ") is not in the model");
            }
            @SuppressWarnings("unchecked")
            Map<String, int[]> properties = (Map<String, int[]>) entity[1];
            for (Property property : info.getAllProperties()) {
                int[] modelProperty = properties.get(property.dbName);
                if (modelProperty == null || modelProperty[1] != property.id) {
                    throw new IllegalStateException("Property " + info.getDbName() + "." + property.dbName
                            + " (id " + property.id + ") is not in the model");
                }
                if (typeCode(property.type) != 0 && typeCode(property.type) != modelProperty[0]) {
                    throw new IllegalStateException("Property " + info.getDbName() + "." + property.dbName
                            + " has type " + property.type + " but the model says " + modelProperty[0]);
                }
            }
        }
        return new BoxStore(entityInfos);
    }

    /** Model type codes as ModelBuilder callers pass them: 6 long, 7 float, 8 double. */
    private static int typeCode(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return 1;
        if (type == byte.class || type == Byte.class) return 2;
        if (type == short.class || type == Short.class) return 3;
        if (type == char.class || type == Character.class) return 4;
        if (type == int.class || type == Integer.class) return 5;
        if (type == long.class || type == Long.class) return 6;
        if (type == float.class || type == Float.class) return 7;
        if (type == double.class || type == Double.class) return 8;
        if (type == String.class) return 9;
        return 0;
    }

    /** Entity name -> {entity id, property name -> {type, property id}}. */
    private Map<String, Object[]> readModel() {
        Map<String, Object[]> entities = new HashMap<>();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(model));
            if (in.readInt() != ModelBuilder.MAGIC) {
                throw new IllegalStateException("Not a model built by ModelBuilder");
            }
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            in.readInt();
            in.readLong();
            int entityCount = in.readInt();
            for (int i = 0; i < entityCount; i++) {
                String name = in.readUTF();
                int id = in.readInt();
                in.readLong();
                in.readInt();
                in.readInt();
                in.readLong();
                int propertyCount = in.readInt();
                Map<String, int[]> properties = new HashMap<>();
                for (int j = 0; j < propertyCount; j++) {
                    String propertyName = in.readUTF();
                    int type = in.readInt();
                    int propertyId = in.readInt();
                    in.readLong();
                    in.readInt();
                    in.readInt();
                    in.readLong();
                    properties.put(propertyName, new int[]{type, propertyId});
                }
                entities.put(name, new Object[]{id, properties});
            }
        } catch (IOException e) {
            throw new IllegalStateException("Model bytes are damaged", e);
        }
        return entities;
    }
}
