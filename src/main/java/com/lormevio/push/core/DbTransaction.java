package com.lormevio.push.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps execute in one SQLite transaction; it is committed only when execute returns true.
 */
public abstract class DbTransaction {
    public void runInTransaction(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            boolean commit = execute(db);
            if (commit) {
                db.setTransactionSuccessful();
            }

        } finally {
            // Always runs, so a false return or an exception from execute rolls everything back.
            db.endTransaction();
        }
    }

    /**
     * Execute the DB transaction.
     *
     * @param db The writable database.
     * @return whether the transaction should be committed (e.g. successful and data changed).
     */
    protected abstract boolean execute(SQLiteDatabase db);
}
