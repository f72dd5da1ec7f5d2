/*
 * Stores and reads chat message rows in the msgrecord table. A lazily created singleton wires a
 * single-thread executor and the shared DbOpenHelper into BaseDbControl. insertMessage maps a
 * MessageData onto one row and writes it asynchronously in a transaction, while queryMessages and
 * hasRecentMessage read synchronously on the caller's thread. queryMessages rebuilds MessageData
 * objects for one appUserId, and hasRecentMessage checks whether any row is newer than a short
 * window before a given message's timestamp.
 */
package com.lormevio.push.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormevio.push.data.MessageData;
import com.lormevio.push.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MessageControl extends BaseDbControl {

    private static final String TAG = "MessageControl";

    // 时间窗
    private static final long TIME_WINDOW_MS = 300;


    /**
     * Created on the first getInstance call and reused after that for the life of the process.
     */
    private static MessageControl instance;

    protected MessageControl(Context context, Executor executor, SQLiteOpenHelper dbOpenHelper) {
        super(context, executor, dbOpenHelper);
    }

    /**
     * Only the first call builds the executor, helper and control; it stores the application
     * context rather than the context passed in.
     */
    public static MessageControl getInstance(Context context) {
        LogUtils.d(TAG, "getInstance");
        if (instance == null) {
            LogUtils.d(TAG, "getInstance is null");
            final Executor executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            final Context appContext = context.getApplicationContext();
            SQLiteOpenHelper dbOpenHelper = DbOpenHelper.getInstance(appContext, DATABASE_NAME, DATABASE_VERSION, executor
            );
            instance = new MessageControl(appContext, executor, dbOpenHelper);
        }
        return instance;
    }

    /**
     * Queues the insert and returns before it happens. Every column except _id is filled, and
     * SQLite assigns _id. If insertOrThrow fails, its SQLException leaves execute, the transaction
     * ends without being marked successful and is rolled back, and the exception propagates out of
     * the executor task.
     */
    public void insertMessage(final MessageData message) {
        LogUtils.d(TAG, "insertRecord");
        runTransaction(new DbTransaction() {
            @Override
            protected boolean execute(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();

                cv.put(MessageColumn.appSessionId.name(), message.getAppSessionId());
                cv.put(MessageColumn.timemillis.name(), message.getTimemillis());
                cv.put(MessageColumn.type.name(), message.getType());
                cv.put(MessageColumn.source.name(), message.getSource());
                cv.put(MessageColumn.appUserId.name(), message.getAppUserId());
                cv.put(MessageColumn.servername.name(), message.getServicername());
                cv.put(MessageColumn.serverHeaderImg.name(), message.getServiceHeaderImg());
                cv.put(MessageColumn.content.name(), message.getContent());
                cv.put(MessageColumn.userSessionId.name(), message.getUserSessionId());
                cv.put(MessageColumn.sessionId.name(), message.getSessionId());
                cv.put(MessageColumn.viewType.name(), message.getViewType());
                LogUtils.d(TAG, "insert data:" + message.toString());
                db.insertOrThrow(MessageColumn.TABLE_NAME, null, cv);
                return true;
            }
        });
    }

    /**
     * Runs on the caller's thread against the readable database and matches appUserId exactly;
     * there is no ORDER BY, so rows come back in whatever order SQLite returns them. With no
     * match, or a null cursor, the result is an empty list rather than null.
     */
    public List<MessageData> queryMessages(String userid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MessageData> list = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.query(MessageColumn.TABLE_NAME, null,
                MessageColumn.appUserId + " =? ", new String[]{userid}, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MessageData data = new MessageData();

                    // Each field is looked up by column name on every row, so the physical column
                    // order of the table does not matter.
                    data.setViewType(cursor.getInt(cursor.getColumnIndex(MessageColumn.viewType.name())));
                    data.setAppSessionId(cursor.getString(cursor.getColumnIndex(MessageColumn.appSessionId.name())));
                    data.setTimemillis(cursor.getLong(cursor.getColumnIndex(MessageColumn.timemillis.name())));
                    data.setContent(cursor.getString(cursor.getColumnIndex(MessageColumn.content.name())));
                    data.setServicername(cursor.getString(cursor.getColumnIndex(MessageColumn.servername.name())));
                    data.setServiceHeaderImg(cursor.getString(cursor.getColumnIndex(MessageColumn.serverHeaderImg.name())));
                    data.setSessionId(cursor.getString(cursor.getColumnIndex(MessageColumn.sessionId.name())));
                    data.setAppUserId(cursor.getString(cursor.getColumnIndex(MessageColumn.appUserId.name())));
                    data.setSource(cursor.getInt(cursor.getColumnIndex(MessageColumn.source.name())));
                    data.setType(cursor.getInt(cursor.getColumnIndex(MessageColumn.type.name())));
                    data.setUserSessionId(cursor.getString(cursor.getColumnIndex(MessageColumn.userSessionId.name())));

                    list.add(data);
                    LogUtils.i(TAG, data.toString());
                } while (cursor.moveToNext());
            } else {
                LogUtils.v(TAG, "read banner data null");
            }
            cursor.close();
        }

        long costTime = System.currentTimeMillis() - startTime;
        LogUtils.e(TAG, "read db banner data cost " + costTime + "ms");
        return list;
    }

    /**
     * Uses only the timemillis of messageData and filters by neither user nor session, so any
     * message row newer than the cutoff counts. Worked example: timemillis 5000 gives the argument
     * "4700", so a row stamped 4701 or later matches, including rows stamped after the message
     * itself.
     */
    public boolean hasRecentMessage(MessageData messageData) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor =
                db.query(
                        MessageColumn.TABLE_NAME, null,
                        MessageColumn.timemillis.name() + " > ?",
                        new String[]{messageData.getTimemillis()-TIME_WINDOW_MS+""},
                        null, null, null);
        boolean exist = false;
        if (cursor != null && cursor.getCount() > 0) {
            LogUtils.d(TAG, "timeline count: " + cursor.getCount());
            exist = true;
        } else {
            LogUtils.i(TAG, "timeline empty.");
        }
        if (cursor != null) cursor.close();
        return exist;
    }



    /**
     * Constant names serve as SQL column names through name(). Renaming a constant changes the
     * column the code writes and reads, but not the one in an existing database file, since the
     * table is only built in onCreate or onUpgrade.
     */
    public enum MessageColumn {
        _id, timemillis, content, viewType, type, servername

        , serverHeaderImg, source, appUserId, appSessionId, userSessionId, sessionId;

        /**
         * Package-private so BaseDbControl can name the table when creating it.
         */
        static final String TABLE_NAME = "msgrecord";

    }

}
