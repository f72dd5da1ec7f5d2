// Replacement for the ObjectBox 1.x class io.objectbox.ModelBuilder (library not served here):
// writes the store's model (entities, properties, their ids, uids, flags and indexes) into bytes
// that BoxStoreBuilder reads back. The byte layout is this replacement's own.
package io.objectbox;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModelBuilder {
    static final int MAGIC = 0x4f42584d;

    private final List<EntityBuilder> entities = new ArrayList<>();
    private int lastEntityId;
    private long lastEntityUid;
    private int lastIndexId;
    private long lastIndexUid;
    private int lastRelationId;
    private long lastRelationUid;

    public ModelBuilder lastEntityId(int id, long uid) {
        lastEntityId = id;
        lastEntityUid = uid;
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        lastIndexId = id;
        lastIndexUid = uid;
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        lastRelationId = id;
        lastRelationUid = uid;
        return this;
    }

    public EntityBuilder entity(String name) {
        EntityBuilder entityBuilder = new EntityBuilder(name);
        entities.add(entityBuilder);
        return entityBuilder;
    }

    /**
     * ObjectBox builds a FlatBuffers model here for its native library; this stub writes ints,
     * longs and UTF strings in a fixed order behind MAGIC, and only readModel in BoxStoreBuilder
     * reads them, so both must keep the same field order.
     */
    public byte[] build() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(MAGIC);
            out.writeInt(lastEntityId);
            out.writeLong(lastEntityUid);
            out.writeInt(lastIndexId);
            out.writeLong(lastIndexUid);
            out.writeInt(lastRelationId);
            out.writeLong(lastRelationUid);
            out.writeInt(entities.size());
            for (EntityBuilder entity : entities) {
                if (!entity.done) {
                    throw new IllegalStateException("Entity " + entity.name + " was not finished with entityDone()");
                }
                out.writeUTF(entity.name);
                out.writeInt(entity.id);
                out.writeLong(entity.uid);
                out.writeInt(entity.flags);
                out.writeInt(entity.lastPropertyId);
                out.writeLong(entity.lastPropertyUid);
                out.writeInt(entity.properties.size());
                for (PropertyBuilder property : entity.properties) {
                    out.writeUTF(property.name);
                    out.writeInt(property.type);
                    out.writeInt(property.id);
                    out.writeLong(property.uid);
                    out.writeInt(property.flags);
                    out.writeInt(property.indexId);
                    out.writeLong(property.indexUid);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public class EntityBuilder {
        final String name;
        final List<PropertyBuilder> properties = new ArrayList<>();
        int id;
        long uid;
        int flags;
        int lastPropertyId;
        long lastPropertyUid;
        boolean done;

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            lastPropertyId = id;
            lastPropertyUid = uid;
            return this;
        }

        public EntityBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            PropertyBuilder propertyBuilder = new PropertyBuilder(name, type);
            properties.add(propertyBuilder);
            return propertyBuilder;
        }

        public ModelBuilder entityDone() {
            done = true;
            return ModelBuilder.this;
        }
    }

    public static class PropertyBuilder {
        final String name;
        final int type;
        int id;
        long uid;
        int flags;
        int indexId;
        long indexUid;

        PropertyBuilder(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public PropertyBuilder id(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            indexId = id;
            indexUid = uid;
            return this;
        }
    }
}
