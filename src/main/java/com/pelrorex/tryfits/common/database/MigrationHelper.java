/*
 * Rebuilds greenDAO tables for a new schema while keeping their rows. migrate copies every listed
 * table that exists into a _TEMP table, then drops and creates all the tables through the DAOs'
 * static methods, which invokeOnDaos finds, and only after that refills each table. Each refill
 * reads the temp table's columns with getColumns and copies back only the columns the new DAO also
 * defines. tableExists decides which tables get a copy and which get a refill, so a table absent
 * before the upgrade ends up created but empty.
 */
package com.pelrorex.tryfits.common.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.utils.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps the data: each table is copied aside, dropped and created again from
 * its DAO, and the columns the old and new tables share are copied back.
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + TEMP_SUFFIX;
            // Clears a temp table left by an earlier run that stopped midway, since CREATE TABLE
            // AS fails when the name is taken.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (tableExists(db, table)) {
                // CREATE TABLE AS copies rows and column names but not keys, indexes or
                // constraints, which is enough for a holding copy.
                db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        // The true argument lets dropTable skip tables that do not exist; createTable gets false
        // because every table was just dropped.
        invokeOnDaos("dropTable", db, true, daoClasses);
        invokeOnDaos("createTable", db, false, daoClasses);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String temp = config.tablename + TEMP_SUFFIX;
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, temp);
            List<String> shared = new ArrayList<>();
            // Walks the new schema's columns in order and keeps those the old table had: with old
            // A,B,C and new A,C,D, A and C are copied, and D gets its default or NULL.
            for (String column : config.allColumns) {
                if (oldColumns.contains(column)) {
                    shared.add("\"" + column + "\"");
                }
            }
            if (!shared.isEmpty()) {
                String columns = TextUtils.join(",", shared);
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + columns
                        + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Logger.info(TAG, "migrated " + config.tablename + " " + shared);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        // LIMIT 0 fetches no rows, but the cursor still reports the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    /**
     * Calls the static dropTable / createTable(Database, boolean) that every generated DAO has.
     */
    @SafeVarargs
    private static void invokeOnDaos(String methodName, Database db, boolean flag,
                                     Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // getDeclaredMethod looks only at the DAO class itself and needs the exact
                // (Database, boolean) signature; invoke gets null as its target because the method
                // is static.
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (Exception e) {
                // Any failure, including one thrown inside the DAO method, ends the migration
                // here, and earlier DAOs in the list may already have been dropped or created.
                throw new IllegalStateException("cannot " + methodName + " for " + daoClass.getSimpleName(), e);
            }
        }
    }
}
