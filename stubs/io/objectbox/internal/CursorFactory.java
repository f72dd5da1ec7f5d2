// Replacement for the ObjectBox 1.x interface io.objectbox.internal.CursorFactory (library not served here):
// the store asks it for the generated cursor of one entity inside a transaction.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities);
}
