/*
 * Opens the app's greenDAO database by extending DaoMaster's open helper. The caller's database
 * name and cursor factory go straight to that helper. For a new database, onCreate creates the
 * tables for every entity DaoMaster knows. For a version increase, onUpgrade hands a fixed list of
 * DAO classes to MigrationHelper, so tables can be carried over rather than dropped. No other
 * state is kept here.
 */
package com.pelrorex.tryfits.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelrorex.tryfits.common.db.gen.ActionDataDao;
import com.pelrorex.tryfits.common.db.gen.AdDataDao;
import com.pelrorex.tryfits.common.db.gen.ArticleDataDao;
import com.pelrorex.tryfits.common.db.gen.CommentNotificationDao;
import com.pelrorex.tryfits.common.db.gen.CourseInfoDataDao;
import com.pelrorex.tryfits.common.db.gen.DaoMaster;
import com.pelrorex.tryfits.common.db.gen.InteractionNotificationDao;
import com.pelrorex.tryfits.common.db.gen.LessonSourceDataDao;
import com.pelrorex.tryfits.common.db.gen.LocationDao;
import com.pelrorex.tryfits.common.db.gen.MusicSourceDao;
import com.pelrorex.tryfits.common.db.gen.PlanSourceDataDao;
import com.pelrorex.tryfits.common.db.gen.PlanTrainsDao;
import com.pelrorex.tryfits.common.db.gen.PrivateLetterDetailDataDao;
import com.pelrorex.tryfits.common.db.gen.PrivateLetterListDataDao;
import com.pelrorex.tryfits.common.db.gen.PrivateLetterUserDao;
import com.pelrorex.tryfits.common.db.gen.ProgressDataDao;
import com.pelrorex.tryfits.common.db.gen.RunSplitModelDao;
import com.pelrorex.tryfits.common.db.gen.SearchFoodRecordDataDao;
import com.pelrorex.tryfits.common.db.gen.SearchRecordDataDao;
import com.pelrorex.tryfits.common.db.gen.SourceDataDao;
import com.pelrorex.tryfits.common.db.gen.StepModelDao;
import com.pelrorex.tryfits.common.db.gen.SystemNotificationDao;
import com.pelrorex.tryfits.common.db.gen.TraceLocationDao;
import com.pelrorex.tryfits.common.db.gen.UserDataDao;
import com.pelrorex.tryfits.common.db.gen.UserRunDataDao;
import com.pelrorex.tryfits.common.db.gen.VipLessonTrainRecordDao;

import org.greenrobot.greendao.database.Database;

public class AppDatabaseHelper extends DaoMaster.DatabaseOpenHelper {

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
       // The false flag issues CREATE TABLE without IF NOT EXISTS, so any table that already
       // exists under the same name makes this call fail.
       DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // SQLite only calls onUpgrade when the version grows. This guard also skips equal or lower
        // pairs: for example, 3 to 4 migrates, while 4 to 4 does nothing.
        if(oldVersion < newVersion){
            // Only the DAO classes listed here reach MigrationHelper on upgrade, so an entity
            // added later gets no migration unless its DAO class is added to this list.
            MigrationHelper.migrate(db, SourceDataDao.class, ProgressDataDao.class, UserDataDao.class, PlanSourceDataDao.class, PlanTrainsDao.class, MusicSourceDao.class, CommentNotificationDao.class,
                    InteractionNotificationDao.class, SystemNotificationDao.class, ArticleDataDao.class, UserRunDataDao.class, SearchRecordDataDao.class, LessonSourceDataDao.class, ActionDataDao.class,
                    CourseInfoDataDao.class, AdDataDao.class, RunSplitModelDao.class, TraceLocationDao.class, StepModelDao.class, LocationDao.class, SearchFoodRecordDataDao.class
                    , VipLessonTrainRecordDao.class, PrivateLetterListDataDao.class, PrivateLetterDetailDataDao.class,PrivateLetterUserDao.class);
        }
    }
}
