// Replacement for the ObjectBox 1.x interface io.objectbox.internal.IdGetter (library not served here):
// reads the id of an entity object.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
