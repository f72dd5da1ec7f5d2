// Replacement for the ObjectBox 1.x class io.objectbox.Transaction (library not served here):
// one write transaction of a BoxStore; the rows written through its cursors become visible
// together when it commits and are dropped when it aborts.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    final BoxStore store;
    private final List<Object[]> writes = new ArrayList<>();
    private boolean closed;

    Transaction(BoxStore store) {
        this.store = store;
    }

    void write(int entityId, long id, Map<Integer, Object> row) {
        writes.add(new Object[]{entityId, id, row});
    }

    @SuppressWarnings("unchecked")
    void commit() {
        for (Object[] write : writes) {
            store.storeRow((Integer) write[0], (Long) write[1], (Map<Integer, Object>) write[2]);
        }
        writes.clear();
    }

    void close() {
        writes.clear();
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }
}
