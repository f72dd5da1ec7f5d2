/*
 * Base for the push and message stores: it holds one SQLiteOpenHelper and an Executor, and sends
 * writes through runTransaction so each DbTransaction runs on the executor thread against the
 * writable database. The nested DbOpenHelper is a process-wide singleton that, when the database
 * is first created, builds the pushrecord and msgrecord tables from the column enums of
 * PushControl and MessageControl, and that adds the message table on upgrade. Subclasses read
 * straight from dbHelper on the calling thread, so a read issued just after a queued write may run
 * before that write.
 */
package com.lormevio.push.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.push.utils.LogUtils;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class BaseDbControl implements Closeable {

    private static final String TAG = "DBControl";

    public static final String DATABASE_NAME = "LormeVioPush.db";
    // The database version.
    public static final int DATABASE_VERSION = 3;


    /**
     * Static and reassigned by every subclass constructor, so it holds the context given to the
     * most recently built control.
     */
    protected static Context appContext;

    protected final Executor executor;
    protected final SQLiteOpenHelper dbHelper;

    /**
     * PushControl and MessageControl both pass the shared DbOpenHelper singleton here, so they
     * share one helper while each keeps its own executor.
     */
    protected BaseDbControl(Context context, Executor executor, SQLiteOpenHelper dbOpenHelper) {
        appContext = context;
        this.executor = executor;
        dbHelper = dbOpenHelper;
    }

    /**
     * Returns at once; the transaction runs later on the executor, where getWritableDatabase may
     * create or upgrade the database on first use. With a single-thread executor, one control's
     * transactions run one after another in submission order.
     */
    protected void runTransaction(final DbTransaction transaction) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                transaction.runInTransaction(dbHelper.getWritableDatabase());
            }
        });
    }

    /**
     * Closes the helper, which the other control may share; a later getReadableDatabase or
     * getWritableDatabase call opens the database again.
     */
    @Override
    public void close(){
        dbHelper.close();
    }


    public static final class DbOpenHelper extends SQLiteOpenHelper {
        private static DbOpenHelper instance;
        private String databasePath;

        private DbOpenHelper(Context context, String name, int version, final Executor executor
        ) {
            super(context, name, null, version);
        }

        /**
         * Only the first call builds the helper, and its name and version are the ones used from
         * then on; later calls return that instance and ignore their arguments.
         */
        public static DbOpenHelper getInstance(Context context, String name, int version, final Executor executor
        ) {
            if (instance == null) {
                LogUtils.d(TAG, "mDbOpenHelper");
                instance = new DbOpenHelper(context, name, version, executor);
            }
            return instance;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            databasePath = db.getPath();
        }

        @Override
        public void onCreate(final SQLiteDatabase database) {
            LogUtils.d(TAG, "onCreate");
            long startTime = System.currentTimeMillis();
            createPushRecordTable(database);
            createMessageTable(database);
            LogUtils.v(TAG, "time cost:" + (System.currentTimeMillis() - startTime));
        }

        @Override
        public void onUpgrade(final SQLiteDatabase database, int oldVersion, final int newVersion) {
            LogUtils.v(TAG, "update");
            for (int version = oldVersion; version < newVersion; ++version) {
                switch (version) {
                    default:
                        // Do nothing.
                        break;
                    case 2:
                        createMessageTable(database);
                        break;
                }
            }
        }
    }

    /**
     * Column names come from PushColumn names, with _id put first as the INTEGER PRIMARY KEY.
     */
    private static void createPushRecordTable(SQLiteDatabase database) {

        StringBuffer sb = new StringBuffer();
        sb.append(PushControl.PushColumn.desc.name() + " TEXT,");
        sb.append(PushControl.PushColumn.title.name() + "  TEXT,");
        sb.append(PushControl.PushColumn.time.name() + "  LONG,");
        sb.append(PushControl.PushColumn.type.name() + "  INTEGER,");
        sb.append(PushControl.PushColumn.target.name() + "  TEXT,");
        sb.append(PushControl.PushColumn.pushid.name() + "  INTEGER");

        database.execSQL("CREATE TABLE " + PushControl.PushColumn.TABLE_NAME + "(_id INTEGER PRIMARY KEY,"
                + sb.toString() + ")");
    }

    /**
     * The closing parenthesis of the column list is appended along with the last column, so the
     * execSQL call below adds none of its own.
     */
    private static void createMessageTable(SQLiteDatabase database) {
        LogUtils.i(TAG, "create message table.");
        StringBuffer sb = new StringBuffer();
        sb.append(MessageControl.MessageColumn.appSessionId.name() + " TEXT,");
        sb.append(MessageControl.MessageColumn.appUserId.name() + "  TEXT,");
        sb.append(MessageControl.MessageColumn.content.name() + "  TEXT,");
        sb.append(MessageControl.MessageColumn.serverHeaderImg.name() + "  INTEGER,");
        sb.append(MessageControl.MessageColumn.servername.name() + "  TEXT,");
        sb.append(MessageControl.MessageColumn.sessionId.name() + "  TEXT,");
        sb.append(MessageControl.MessageColumn.source.name() + "  INTEGER,");
        sb.append(MessageControl.MessageColumn.viewType.name() + "  INTEGER,");
        sb.append(MessageControl.MessageColumn.userSessionId.name() + "  TEXT,");
        sb.append(MessageControl.MessageColumn.timemillis.name() + "  INTEGER,");
        sb.append(MessageControl.MessageColumn.type.name() + "  INTEGER)");

        database.execSQL("CREATE TABLE " + MessageControl.MessageColumn.TABLE_NAME + "(_id INTEGER PRIMARY KEY,"
                + sb.toString());
    }

}
