/*
 * Records received pushes in the pushrecord table so that a push id can be recognised again later.
 * It shares the DbOpenHelper singleton and the BaseDbControl plumbing with MessageControl.
 * insertRecord writes asynchronously on this control's own single-thread executor, while hasRecord
 * and clearRecords act at once on the caller's thread.
 */
package com.lormevio.push.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.push.data.PushRecord;
import com.lormevio.push.utils.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PushControl extends BaseDbControl {

    private static final String TAG = "PushControl";

    private static PushControl instance;

    /**
     * Public, unlike MessageControl's constructor, so an instance beside the singleton can be
     * built with any executor and helper.
     */
    public PushControl(Context context, Executor executor, SQLiteOpenHelper dbOpenHelper) {
        super(context, executor, dbOpenHelper);
    }

    public static PushControl getInstance(Context context) {
        LogUtils.d(TAG, "getInstance");
        if (instance == null) {
            LogUtils.d(TAG, "getInstance is null");
            final Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            final Context appContext = context.getApplicationContext();
            SQLiteOpenHelper dbOpenHelper = DbOpenHelper.getInstance(appContext, DATABASE_NAME, DATABASE_VERSION, executor
            );
            instance = new PushControl(appContext, executor, dbOpenHelper);
        }
        return instance;
    }

    /**
     * The stored time is the wall-clock moment the task runs on the executor, not a time taken
     * from the record.
     */
    public void insertRecord(final PushRecord record) {
        LogUtils.d(TAG, "insertRecord");
        runTransaction(new DbTransaction() {
            @Override
            protected boolean execute(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put(PushColumn.title.name(), record.getTitle());
                cv.put(PushColumn.desc.name(), record.getDesc());
                cv.put(PushColumn.type.name(), record.getType());
                cv.put(PushColumn.time.name(), System.currentTimeMillis());
                cv.put(PushColumn.target.name(), record.getTarget());
                cv.put(PushColumn.pushid.name(), record.getPushid());
                LogUtils.d(TAG, "insert data:" + record.toString());
                db.insertOrThrow(PushColumn.TABLE_NAME, null, cv);
                return true;
            }
        });
    }

    /**
     * Matches on pushid alone; the id is turned into its decimal text, so 42 becomes "42", and
     * compared with the INTEGER column. Because insertRecord is asynchronous, a record queued just
     * before this call may not be found yet.
     */
    public boolean hasRecord(PushRecord pushRecord) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor =
                db.query(
                        PushColumn.TABLE_NAME, null,
                        PushColumn.pushid.name() + "=?",
                        new String[]{pushRecord.getPushid()+""},
                        null, null, null);
        boolean exist = false;
        if (cursor != null && cursor.getCount() > 0) {
            LogUtils.d(TAG, "record table count: " + cursor.getCount());
            exist = true;
        }
        if (cursor != null) cursor.close();
        return exist;
    }



    /**
     * Deletes every push row synchronously on the caller's thread, outside runTransaction; any
     * failure is only logged, so the caller cannot tell whether the rows were removed.
     */
    public void clearRecords() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM " + PushColumn.TABLE_NAME);
        } catch (Exception e) {
            LogUtils.i(TAG, "删除数据库失败 " + e.toString());
        }
    }

    /**
     * Enum names are the SQL column names used by createPushRecordTable and the queries, and
     * TABLE_NAME is package-private so BaseDbControl can use it.
     */
    public enum PushColumn {
        _id, title, desc, time, target, type, pushid;

        static final String TABLE_NAME = "pushrecord";

    }

}
