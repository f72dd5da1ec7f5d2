// Replacement for the ObjectBox 1.x class io.objectbox.Property (library not served here):
// one stored field of an entity: its position, its model id, its Java type and its field name.
package io.objectbox;

public class Property {
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String dbName;

    public Property(int ordinal, int id, Class<?> type, String name) {
        this(ordinal, id, type, name, false, name);
    }

    public Property(int ordinal, int id, Class<?> type, String name, boolean primaryKey, String dbName) {
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.dbName = dbName;
    }

    @Override
    public String toString() {
        return "Property \"" + name + "\" (id: " + id + ")";
    }
}
