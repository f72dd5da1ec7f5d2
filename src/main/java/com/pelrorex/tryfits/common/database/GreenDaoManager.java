/*
 * Gives the app one process-wide greenDAO access point to the local SQLite database fitness.db.
 * Most public methods forward to a generated DAO from one of two DaoSessions, one built on the
 * readable handle and one on the writable handle. getInstance must be called with a Context before
 * anything else; the same object then serves caches of downloaded resources, plan trainings,
 * notifications, article drafts, run tracking, progress, search history, ads, course info, VIP
 * records and private letters. Some methods convert response models to stored entities and back,
 * keeping lists such as tags or run splits as Gson JSON strings. The clear methods empty whole
 * tables, and clearCache also deletes files on disk.
 */
package com.pelrorex.tryfits.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.data.Enum.AdPosition;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionIsNewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.NotificationAttach;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunCreateModel;
import com.pelrorex.tryfits.common.db.entity.ActionData;
import com.pelrorex.tryfits.common.db.entity.AdData;
import com.pelrorex.tryfits.common.db.entity.ArticleData;
import com.pelrorex.tryfits.common.db.entity.CommentNotification;
import com.pelrorex.tryfits.common.db.entity.CourseInfoData;
import com.pelrorex.tryfits.common.db.entity.InteractionNotification;
import com.pelrorex.tryfits.common.db.entity.LessonSourceData;
import com.pelrorex.tryfits.common.db.entity.Location;
import com.pelrorex.tryfits.common.db.entity.MusicSource;
import com.pelrorex.tryfits.common.db.entity.PlanSourceData;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterDetailData;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterListData;
import com.pelrorex.tryfits.common.db.entity.PrivateLetterUser;
import com.pelrorex.tryfits.common.db.entity.ProgressData;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.db.entity.SearchFoodRecordData;
import com.pelrorex.tryfits.common.db.entity.SearchRecordData;
import com.pelrorex.tryfits.common.db.entity.SourceData;
import com.pelrorex.tryfits.common.db.entity.StepModel;
import com.pelrorex.tryfits.common.db.entity.SystemNotification;
import com.pelrorex.tryfits.common.db.entity.TraceLocation;
import com.pelrorex.tryfits.common.db.entity.UserRunData;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;
import com.pelrorex.tryfits.common.db.gen.AdDataDao;
import com.pelrorex.tryfits.common.db.gen.ArticleDataDao;
import com.pelrorex.tryfits.common.db.gen.CommentNotificationDao;
import com.pelrorex.tryfits.common.db.gen.CourseInfoDataDao;
import com.pelrorex.tryfits.common.db.gen.DaoMaster;
import com.pelrorex.tryfits.common.db.gen.DaoSession;
import com.pelrorex.tryfits.common.db.gen.InteractionNotificationDao;
import com.pelrorex.tryfits.common.db.gen.MusicSourceDao;
import com.pelrorex.tryfits.common.db.gen.PlanSourceDataDao;
import com.pelrorex.tryfits.common.db.gen.PlanTrainsDao;
import com.pelrorex.tryfits.common.db.gen.PrivateLetterDetailDataDao;
import com.pelrorex.tryfits.common.db.gen.PrivateLetterListDataDao;
import com.pelrorex.tryfits.common.db.gen.PrivateLetterUserDao;
import com.pelrorex.tryfits.common.db.gen.SearchFoodRecordDataDao;
import com.pelrorex.tryfits.common.db.gen.SearchRecordDataDao;
import com.pelrorex.tryfits.common.db.gen.SourceDataDao;
import com.pelrorex.tryfits.common.db.gen.SystemNotificationDao;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.NotificationHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GreenDaoManager {

    private static final String TAG = "GreenDaoUtile";

    /**
     * Name handed to AppDatabaseHelper; every table used below lives in this one database file.
     */
    private static final String DB_NAME = "fitness.db";

    /**
     * Lazily created singleton; it stays null until the first getInstance call and nothing in this
     * class resets it.
     */
    private static GreenDaoManager instance;

    /**
     * Open helper for the database; the constructor sets it, and getReadableDb or getWritableDb
     * rebuild it only if it is null.
     */
    private AppDatabaseHelper dbHelper;

    /**
     * Session on the readable handle; many load and has methods use it, though several queries in
     * this class go through writeSession instead.
     */
    private DaoSession readSession;

    /**
     * Session on the writable handle; every insert, update and delete in this class goes through
     * it.
     */
    private DaoSession writeSession;

    /**
     * Application context captured at creation, used only when dbHelper has to be rebuilt.
     */
    private Context context;

    /**
     * Opens both database handles eagerly, so the first getInstance call does disk work on the
     * calling thread. The helper is created first so both getters reuse it instead of building
     * their own.
     */
    private GreenDaoManager(Context context){
        this.context = context;
        dbHelper = new AppDatabaseHelper(context,DB_NAME,null);
        // Each DaoMaster wraps one handle, so the two sessions keep separate identity caches: an
        // entity loaded through readSession is a different object from the same row loaded through
        // writeSession.
        readSession = new DaoMaster(getReadableDb()).newSession();
        writeSession = new DaoMaster(getWritableDb()).newSession();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each building one. Only the application context is
     * kept, so the singleton never holds an Activity; the context passed on any later call is
     * ignored.
     */
    public static GreenDaoManager getInstance(Context context){
        if(instance == null){
            synchronized (GreenDaoManager.class){
                if(instance == null){
                    instance = new GreenDaoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Falls back to a fresh helper when dbHelper is null; getReadableDatabase may open or upgrade
     * the database, so this is a blocking call.
     */
    private SQLiteDatabase getReadableDb(){
        if(dbHelper == null){
            dbHelper = new AppDatabaseHelper(context,DB_NAME,null);
        }
        return dbHelper.getReadableDatabase();
    }

    /**
     * Same fallback as getReadableDb, but asks for a writable handle, which throws if the database
     * cannot be opened for writing.
     */
    private SQLiteDatabase getWritableDb(){
        if(dbHelper == null){
            dbHelper = new AppDatabaseHelper(context,DB_NAME,null);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Shares this instance's lock with the other synchronized methods. A null entity or missing
     * session is silently ignored, and an entity whose key already exists overwrites the stored
     * row.
     */
    public synchronized void saveSourceData(SourceData sourceData){
        if(sourceData == null || writeSession == null){
            return;
        }
        writeSession.getSourceDataDao().insertOrReplace(sourceData);
    }

    /**
     * Sums the filesize strings of every cached resource, parsing each as an int, so a null or
     * non-numeric filesize throws NumberFormatException. Example: rows of 1500 and 2500 give 4000.
     * The long total can exceed the int range, but each single value must fit in an int.
     */
    public long getTotalSourceSize(){
        List<SourceData> list = writeSession.getSourceDataDao().queryBuilder().list();
        long totalSize = 0;
        for(SourceData data : list){
            totalSize += Integer.parseInt(data.getFilesize());
        }
        return totalSize;
    }

    /**
     * Returns every cached resource row with no filter and no ordering applied.
     */
    public synchronized List<SourceData> listSourceData() {
        List<SourceData> list = readSession.getSourceDataDao().queryBuilder().list();
        return list;
    }

    /**
     * Looks up cached resources by exact filename and uses only the first match. Returns null when
     * nothing matches or when that row's localurl is null or empty, so callers must treat null as
     * not available locally.
     */
    public String getLocalUrl(String fileName) {
        List<SourceData> list = readSession.getSourceDataDao().queryBuilder().where(
                SourceDataDao.Properties.filename.eq(fileName)).list();

        if (list != null && list.size() > 0){
            SourceData s = list.get(0);
            String localurl = s.getLocalurl();
            if (!TextUtils.isEmpty(localurl)){
                return localurl;
            }
        }
        return null;
    }

    /**
     * Null input, an empty list or a missing session is a no-op. Otherwise all rows are inserted
     * or replaced in one transaction, so either the whole list is stored or none of it is.
     */
    public synchronized void savePlanSourceData(List<PlanSourceData> planSourceDataList){
        if(planSourceDataList == null || writeSession == null || planSourceDataList.size() <= 0){
            return;
        }
        writeSession.getPlanSourceDataDao().insertOrReplaceInTx(planSourceDataList);
    }

    /**
     * All four arguments must be non-empty; otherwise the method logs them and returns false. It
     * finds rows matching both lessonId and planId, takes the first, and compares that row's
     * stored plan hash with planMd5 by exact, case-sensitive equality; lessonMd5 is only checked
     * for emptiness. Example: a stored hash ab12 with planMd5 AB12 returns false.
     */
    public boolean isPlanSourceUpToDate(String lessonId, String lessonMd5, String planId, String planMd5) {
        if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(lessonMd5) ||
                TextUtils.isEmpty(planId) || TextUtils.isEmpty(planMd5)){
            Logger.error(TAG, "lessonid or lessonMd5 or planid or planMd5 is empty!");
            Logger.error(TAG, "lessonid =  " + lessonId + ", lessonMd5 = " + lessonMd5 + ", planid = "+ planId + ", planMd5 = " + planMd5);
            return false;
        }

        List<PlanSourceData> planSourceDataList = writeSession.getPlanSourceDataDao().queryBuilder().where(PlanSourceDataDao.Properties.lessonidProperty.eq(lessonId),
                PlanSourceDataDao.Properties.planidProperty.eq(planId)).list();
        if (planSourceDataList == null || planSourceDataList.size() < 1){
            return false;
        }
        PlanSourceData planSourceData = planSourceDataList.get(0);
        if (planSourceData == null){
            return false;
        }
        String originalHash = planSourceData.getPlanhash();
        return originalHash.equals(planMd5);
    }

    /**
     * Returns the row id from insertOrReplace; a training whose key already exists overwrites the
     * stored one.
     */
    public long savePlanTrains(PlanTrains plan){
        PlanTrainsDao planTrainsDao = writeSession.getPlanTrainsDao();
        return planTrainsDao.insertOrReplace(plan);
    }

    /**
     * Updates only entities that already carry a key; a training without an id is silently
     * skipped, so a new training must go through savePlanTrains first.
     */
    public void updatePlanTrains(PlanTrains planTrains){
        PlanTrainsDao planTrainsDao = writeSession.getPlanTrainsDao();
        if (planTrains.getId() != null){
            planTrainsDao.update(planTrains);
        }

    }

    /**
     * 根据教程id，删除所有计划训练
     * @param lessonId
     */
    public void deletePlanTrainsById(String lessonId){
        // Loads every training with the given LessonId and deletes them in one transaction; an
        // unknown id yields an empty list and deletes nothing.
        PlanTrainsDao planTrainsDao = writeSession.getPlanTrainsDao();
        List<PlanTrains> list = planTrainsDao.queryBuilder().where(PlanTrainsDao.Properties.LessonId.eq(lessonId)).list();
        planTrainsDao.deleteInTx(list);
    }

    /**
     * Deletes by the entity's key.
     */
    public void deletePlanTrains(PlanTrains planTrains){
        PlanTrainsDao planTrainsDao = writeSession.getPlanTrainsDao();
        planTrainsDao.delete(planTrains);
    }

    public void clearPlanTrains(){
        PlanTrainsDao planTrainsDao = writeSession.getPlanTrainsDao();
        planTrainsDao.deleteAll();
    }

    /**
     * No order clause is set, so the order of the returned trainings is not guaranteed.
     */
    public List<PlanTrains> loadPlanTrains(){
        return readSession.getPlanTrainsDao().queryBuilder().list();
    }

    /**
     * Empties the resource tables (source files, plan sources, music, lesson sources and known
     * actions), then deletes the app's fitness directory on disk through FileUtils and logs the
     * elapsed milliseconds. The table deletes are separate statements, not one transaction.
     */
    public void clearCache(Context context){
        long start = System.currentTimeMillis();
        writeSession.getSourceDataDao().deleteAll();
        writeSession.getPlanSourceDataDao().deleteAll();
        writeSession.getMusicSourceDao().deleteAll();
        writeSession.getLessonSourceDataDao().deleteAll();
        writeSession.getActionDataDao().deleteAll();
        FileUtils.deleteAppFitnessDir(context);
        long end = System.currentTimeMillis();
        Logger.info(TAG,("删除缓存耗时：" + (end-start)));
    }

    /**
     * A null or empty id returns false without querying; otherwise the result is true when at
     * least one music row has that bgmId.
     */
    public boolean hasMusicSource(String bgmId){
        if(TextUtils.isEmpty(bgmId)){
            return false;
        }
        List<MusicSource> list = readSession.getMusicSourceDao().queryBuilder().where(
                MusicSourceDao.Properties.bgmIdProperty.eq(bgmId)).list();
        if(list != null && list.size() > 0){
            return true;
        }
        return false;
    }

    public List<MusicSource> loadMusicSources(){
        return readSession.getMusicSourceDao().queryBuilder().build().list();
    }

    /**
     * A music row whose key already exists is overwritten.
     */
    public void saveMusicSource(MusicSource source){
        writeSession.getMusicSourceDao().insertOrReplace(source);
    }

    // 获取消息列表
    public ArrayList<NotificationAttach> loadNotifications(@IntRange(from = 0,to = 2) int type,
                                                           int offset, int pageSize) {
        // The type selects the table: 0 interaction, 1 comment, 2 system; any other value leaves
        // list null and returns an empty list. Rows come newest first by CreateTime, skip offset
        // rows and take at most pageSize, so page index 2 with size 20 uses offset 40.
        ArrayList<NotificationAttach> attaches = new ArrayList<>();
        List list = null;
        switch (type) {
            case 0:
                list = readSession.getInteractionNotificationDao().queryBuilder()
                        .orderDesc(InteractionNotificationDao.Properties.CreateTime)
                        .offset(offset).limit(pageSize).build().list();
                break;
            case 1:
                list = readSession.getCommentNotificationDao().queryBuilder()
                        .orderDesc(CommentNotificationDao.Properties.CreateTime)
                        .offset(offset).limit(pageSize).build().list();
                break;
            case 2:
                list = readSession.getSystemNotificationDao().queryBuilder()
                        .orderDesc(SystemNotificationDao.Properties.CreateTime)
                        .offset(offset).limit(pageSize).build().list();
                break;
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The list is raw because all three tables share the variable; instanceof picks
                // the NotificationHelper converter that matches each entity type.
                Object notification = list.get(i);
                if (notification instanceof CommentNotification) {
                    NotificationAttach attach = NotificationHelper.commentToAttach(null,
                            (CommentNotification) notification);
                    attaches.add(attach);
                } else if (notification instanceof InteractionNotification) {
                    NotificationAttach attach = NotificationHelper.interactionToAttach(null,
                            (InteractionNotification) notification);
                    attaches.add(attach);
                } else if (notification instanceof SystemNotification) {
                    NotificationAttach attach = NotificationHelper.systemToAttach(null,
                            (SystemNotification) notification);
                    attaches.add(attach);
                }
            }
        }
        return attaches;
    }

    // 保存消息列表
    public synchronized int saveNotifications(List<NotificationAttach> data) {
        // Returns how many rows the table gained, not how many were written. Counts are taken
        // before and after one insertOrReplace transaction, and rows whose key already exists
        // replace old ones without raising the count. Example: 10 stored and 5 given, 2 of them
        // already present, leaves 13, so 3 is returned.
        if (data == null || data.size() == 0) {
            return 0;
        }

        long currentSize = 0;//数据库表数量
        long totalSize = 0;//数据库表数量加上数据大小

        // The first element's type picks one table for the whole batch; the rest of the list is
        // not checked. A null type returns 0, and a type matched by none of the three helper
        // checks leaves both counts at 0 and also returns 0.
        Integer type = data.get(0).getType();
        if (type == null) {
            return 0;
        }

        if (NotificationHelper.isSystemType(type)) { // 系统消息
            SystemNotificationDao systemDB = writeSession.getSystemNotificationDao();

            currentSize = systemDB.count();
            List<SystemNotification> systems = NotificationHelper.attachesToSystems(data);
            systemDB.insertOrReplaceInTx(systems);

            totalSize = systemDB.count();

        } else if (NotificationHelper.isCommentType(type)) { // 通知 - 评论
            CommentNotificationDao commentDB = writeSession.getCommentNotificationDao();

            currentSize = commentDB.count();
            List<CommentNotification> comments = NotificationHelper.attachesToComments(data);
            commentDB.insertOrReplaceInTx(comments);
            totalSize = commentDB.count();

        } else if (NotificationHelper.isInteractionType(type)) { // 通知 - 互动
            InteractionNotificationDao interactionDB = writeSession.getInteractionNotificationDao();

            currentSize = interactionDB.count();
            List<InteractionNotification> interactions = NotificationHelper.attachesToInteractions(data);
            interactionDB.insertOrReplaceInTx(interactions);
            totalSize = interactionDB.count();
        }

        int insertSize = (int) (totalSize - currentSize);

        Logger.info(TAG,"data 数据大小：" + data.size() + ", 插入后增加的大小：" + insertSize);

        return insertSize;
    }

    // 保存消息
    public void saveNotification(NotificationAttach data) {
        // The type is unboxed into an int, so a null type throws NullPointerException. A type
        // matched by no helper check leaves dao null and nothing is written. The raw AbstractDao
        // lets one call serve all three tables, and the single entity still goes through
        // insertOrReplaceInTx.
        Object notification = null;
        AbstractDao dao = null;
        int type = data.getType();
        if (NotificationHelper.isSystemType(type)) { // 系统消息
            dao = writeSession.getSystemNotificationDao();
            notification = NotificationHelper.attachToSystem(new SystemNotification(), data);

        } else if (NotificationHelper.isCommentType(type)) { // 通知 - 评论
            dao = writeSession.getCommentNotificationDao();
            notification = NotificationHelper.attachToComment(new CommentNotification(), data);
        } else if (NotificationHelper.isInteractionType(type)) { // 通知 - 互动
            dao = writeSession.getInteractionNotificationDao();
            notification = NotificationHelper.attachToInteraction(new InteractionNotification(), data);
        }

        if (dao != null && notification != null) {
            dao.insertOrReplaceInTx(notification);
        }
    }

    // 消息是否已经存在
    public boolean hasNotification(String Nid, Integer type){
        // Invalid input returns true, so callers that skip stored notifications also skip ones
        // with no id or type. Otherwise only the table matching the type is searched for a row
        // with that nId.
        if(type == null || TextUtils.isEmpty(Nid)){
            Logger.error(TAG," Nid or type must not null");
            return true;
        }

        boolean isEixst = false;
        List list = null;

        if(NotificationHelper.isSystemType(type)){ // 系统消息
            SystemNotificationDao systemDB = readSession.getSystemNotificationDao();
            list = systemDB.queryBuilder().where(
                    SystemNotificationDao.Properties.nId.eq(Nid)).build().list();
            if (list != null && list.size() > 0) {
                isEixst = true;
            }
        }

        else if(NotificationHelper.isCommentType(type)){ // 通知 - 评论
            CommentNotificationDao commentDB = readSession.getCommentNotificationDao();
            list = commentDB.queryBuilder().where(
                    CommentNotificationDao.Properties.nId.eq(Nid)).build().list();
            if (list != null && list.size() > 0) {
                isEixst = true;
            }
        }

        else if(NotificationHelper.isInteractionType(type)){ // 通知 - 互动
            InteractionNotificationDao interactionDB = readSession.getInteractionNotificationDao();
            list = interactionDB.queryBuilder().where(
                    InteractionNotificationDao.Properties.nId.eq(Nid)).build().list();
            if (list != null && list.size() > 0) {
                isEixst = true;
            }
        }

        else { // unknown types are treated as already stored
            isEixst = true;
        }
        return isEixst;
    }

    // 清空消息列表
    public void clearNotifications() {
        // Empties all three notification tables as separate statements, so a failure partway
        // leaves the later tables intact.
        InteractionNotificationDao interactionDB = writeSession.getInteractionNotificationDao();
        CommentNotificationDao commentDB = writeSession.getCommentNotificationDao();
        SystemNotificationDao systemDB = writeSession.getSystemNotificationDao();
        interactionDB.deleteAll();
        commentDB.deleteAll();
        systemDB.deleteAll();
    }

    // 添加草稿
    public Long saveArticle(ArticleEditModel articleEditModel) {
        // insertOrReplace returns the SQLite row id, and the row is reloaded by that id to read
        // the key the database holds. A draft without an id becomes a new row, while one with an
        // id overwrites the stored draft. toArticleData refreshes the save time to now.
        ArticleData articleData = toArticleData(articleEditModel);
        DebugLog.logDebug("insertArticleData 1 = " + articleData.toString());
        long rowid = writeSession.getArticleDataDao().insertOrReplace(articleData);
        articleData = writeSession.getArticleDataDao().loadByRowId(rowid);
        DebugLog.logDebug("insertArticleData 2 = " + articleData.toString());
        return articleData.getId();
    }

    // 加载草稿
    public ArticleEditModel loadArticle(long articleId) {
        // Builds a raw where clause with a bound parameter for the id column. When no draft has
        // that id, list.get(0) throws IndexOutOfBoundsException, so callers must pass an id that
        // exists.
        String whereCluase = "where " + ArticleDataDao.Properties.id.columnName+" = ? ";
        List<ArticleData> list = writeSession.getArticleDataDao().queryRaw(whereCluase,articleId+"");
        DebugLog.logDebug("findArticleById = " + articleId +" "+ list.get(0).toString());
        return toArticleEditModel(list.get(0));
    }

    // 删除草稿
    public void deleteArticle(long articleId) {
        // Deleting a key that is not stored has no effect.
        DebugLog.logDebug("deleteArticleById = " + articleId);
        writeSession.getArticleDataDao().deleteByKey(articleId);
    }

    // 加载草稿列表
    public List<ArticleEditModel> loadArticles() {
        // Loads every draft, sorts that list in place by save time and converts each row to an
        // ArticleEditModel.
        List<ArticleEditModel> models = new ArrayList<>();

        List<ArticleData> articleDatas = writeSession.getArticleDataDao().loadAll();
        Collections.sort(articleDatas, new Comparator<ArticleData>() {
            @Override
            public int compare(ArticleData o1, ArticleData o2) {
                return compareBySaveTime(o1, o2);
            }

            public int compareBySaveTime(ArticleData o1, ArticleData o2) {
                return o1.getSaveTime() > o2.getSaveTime() ? -1 : 0;
            }
        });
        for (ArticleData articleData : articleDatas) {
            models.add(toArticleEditModel(articleData));
            DebugLog.logDebug("findAllArticle = " + articleData.getId());
        }
        return models;
    }

    /**
     * The id is copied only when the model has one, so a null id leaves the key for the database
     * to assign. Labels are stored as a JSON array of strings, and saveTime is always set to the
     * current time rather than taken from the model.
     */
    public ArticleData toArticleData(ArticleEditModel articleEditModel) {
        ArticleData articleData = new ArticleData();
        if (articleEditModel.getId() != null) {
            articleData.setId(articleEditModel.getId());
        }
        articleData.setCoverUrl(articleEditModel.getCoverUrl());
        articleData.setTitle(articleEditModel.getTitle());
        articleData.setContent(articleEditModel.getContent());
        articleData.setSaveTime(System.currentTimeMillis());
        articleData.setTagJson(new Gson().toJson(articleEditModel.getLables(),
                new TypeToken<List<String>>() {
        }.getType()));
        return articleData;
    }

    /**
     * Reverses toArticleData; Gson returns null for a null tagJson, so the labels can come back
     * null.
     */
    public ArticleEditModel toArticleEditModel(ArticleData articleData) {
        ArticleEditModel articleEditModel = new ArticleEditModel();
        articleEditModel.setId(articleData.getId());
        articleEditModel.setCoverUrl(articleData.getCoverUrl());
        articleEditModel.setTitle(articleData.getTitle());
        articleEditModel.setContent(articleData.getContent());
        articleEditModel.setLables(new Gson().fromJson(articleData.getTagJson(), new
                TypeToken<List<String>>() {
                }.getType()));
        return articleEditModel;
    }

    // 添加回顾
    public void saveRunCreate(RunCreateModel runCreateModel){
        // Only the trace image and the splits are stored. Splits are serialized by a Gson that
        // skips fields without @Expose, so only the exposed fields of each RunSplitModel survive,
        // and complex map key serialization writes map keys as JSON values instead of plain
        // strings. A fresh entity is built on every call.
        UserRunData userRunData = new UserRunData();
        userRunData.setTraceImg(runCreateModel.getTraceImg());
        userRunData.setSplits(new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .enableComplexMapKeySerialization().create()
                .toJson(runCreateModel.getSplits(),
                        new TypeToken<List<RunSplitModel>>() {
                        }.getType()));
        writeSession.getUserRunDataDao().insertOrReplace(userRunData);
    }

    // 加载回顾列表
    public List<RunCreateModel> loadRunCreates(){
        // Returns null, not an empty list, when nothing is stored. It uses the same Gson settings
        // as saveRunCreate, so the fields read back match those written.
        List<UserRunData> userDatas = writeSession.getUserRunDataDao().loadAll();
        if (userDatas == null || userDatas.size() == 0) {
            return null;
        }
        Gson gson =
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                        .enableComplexMapKeySerialization().create();
        List<RunCreateModel> models = new ArrayList<>();
        for (UserRunData userData : userDatas) {
            RunCreateModel model = new RunCreateModel();
            model.setTraceImg(userData.getTraceImg());
            model.setSplits((List<RunSplitModel>) gson.fromJson(userData.getSplits(),
                    new TypeToken<List<RunSplitModel>>() {
                    }.getType()));
            models.add(model);
        }
        return models;
    }

    // 清空回顾列表
    public void clearRunCreates(){
        writeSession.getUserRunDataDao().deleteAll();
    }

    // 清空草稿列表
    public void clearArticles() {
        writeSession.getArticleDataDao().deleteAll();
    }

    // 存储用户进度 *************************************
    public void updateUserProgress(Integer duration, Integer count, Integer calorie) {
        // All three values must be non-null. With no stored progress a new row is created;
        // otherwise only the last row of an unordered query is considered, and it is overwritten
        // only when its duration is non-null and not longer than the new one. Example: a stored
        // 300 with a new 200 stays unchanged, while a new 400 replaces all three values. insertId
        // stays -1 in the log when nothing was written.
        long insertId = -1;
        if(duration == null || count == null || calorie == null){
        	return;
        }
        List<ProgressData> list = writeSession.getProgressDataDao().queryBuilder().build().list();
        if(list != null && list.size() > 0){ // 以时长为判定
            ProgressData data = list.get(list.size()-1);
            if (data.getDuration()!=null&&data.getDuration() <= duration) {
                data.setDuration(duration);
                data.setCalorie(calorie);
                data.setCount(count);
                insertId = writeSession.getProgressDataDao().insertOrReplace(data);
            }
        } else {
            ProgressData data = new ProgressData();
            data.setCalorie(calorie);
            data.setCount(count);
            data.setDuration(duration);
            insertId = writeSession.getProgressDataDao().insertOrReplace(data);
        }
        Logger.info(TAG," updateUserProgressData place = " + insertId);
    }

    // 加载最新用户进度
    public ProgressData loadLatestProgress(){
    	// Treats the last row of an unordered query as the latest. With no rows it returns a fresh
    	// ProgressData instead of null, whose fields may be unset.
    	List<ProgressData> list = readSession.getProgressDataDao().queryBuilder().build().list();
    	if(list != null && list.size() > 0){
    		return list.get(list.size()-1);
    	}else{
    		return new ProgressData();
    	}
    }

    // 清空用户进度记录
    public void clearProgress() {
        writeSession.getProgressDataDao().deleteAll();
    }

    // 加载最新的搜索记录 (最多五条)
    public List<SearchRecordData> loadSearchRecords(){
        // Newest first by CreateTime and capped at five; older rows stay in the table, and only
        // the result is trimmed.
        return readSession.getSearchRecordDataDao().queryBuilder()
                .limit(5)
                .orderDesc(SearchRecordDataDao.Properties.CreateTime)
                .build().list();
    }

    // 保存搜索记录
    public void saveSearchRecord(String keyWord){
        // Stores the keyword with the current time and an empty third field; insertOrReplace
        // overwrites a row only when the entity's key matches a stored one.
        SearchRecordData searchRecordData = new SearchRecordData(keyWord,System.currentTimeMillis(),"");
        writeSession.getSearchRecordDataDao().insertOrReplace(searchRecordData);
    }

    // 删除所有搜索记录
    public void clearSearchRecords() {
        writeSession.getSearchRecordDataDao().deleteAll();
    }


    /**
     * Same five-row, newest-first rule as loadSearchRecords, applied to the food search table.
     */
    public List<SearchFoodRecordData> loadSearchFoodRecords() {
        return readSession.getSearchFoodRecordDataDao().queryBuilder()
                .limit(5)
                .orderDesc(SearchFoodRecordDataDao.Properties.CreateTime)
                .build().list();
    }

    /**
     * Mirrors saveSearchRecord for the food search table, stamping the current time.
     */
    public void saveSearchFoodRecord(String keyWord) {
        SearchFoodRecordData data = new SearchFoodRecordData(keyWord, System.currentTimeMillis(), "");
        writeSession.getSearchFoodRecordDataDao().insertOrReplace(data);
    }

    public void clearSearchFoodRecords() {
        writeSession.getSearchFoodRecordDataDao().deleteAll();
    }


    //判断是否存在该教程相关资源
    public boolean hasLessonSource(String lessonurl){
        // Derives a key by splitting the full URL string at its host and keeping the part after
        // it, the path plus any query. A malformed URL, or one with nothing after the host,
        // returns false. Every stored lesson row is then loaded and compared in memory by exact
        // string equality; no database filter is used.
        String lessonID ="";
        try {
            URL _lessonurl2 = new URL(lessonurl);
            String host = _lessonurl2.getHost();
            String[] datas = lessonurl.split(host);
            if(datas.length < 2){
                return false;
            }
            lessonID = datas[1];

        } catch (MalformedURLException e) {
            return false;
        }
        List<LessonSourceData> lessonSourceDatas =
                writeSession.getLessonSourceDataDao().loadAll();
        for (LessonSourceData lessonSourceData : lessonSourceDatas) {
            if(lessonSourceData.getLessonurl().equals(lessonID))
            return true;
        }
        return false;
    }
    //保存教程相关资源记录
    public void saveLessonSource(String lessonurl){

        // Derives the same key as hasLessonSource, so changing the derivation in only one of them
        // would make lookups miss. A malformed URL, or one with nothing after the host, stores
        // nothing.
        String lessonID ="";
        try {
            URL _lessonurl2 = new URL(lessonurl);
            String host = _lessonurl2.getHost();
            String[] datas = lessonurl.split(host);
            if(datas.length < 2){
                return;
            }
            lessonID = datas[1];
        } catch (MalformedURLException e) {
            return;
        }
        LessonSourceData lessonSourceData = new LessonSourceData();
        lessonSourceData.setLessonurl(lessonID);
        writeSession.getLessonSourceDataDao().save(lessonSourceData);
    }
    //删除所有教程相关资源记录
    public void clearLessonSources() {
        writeSession.getLessonSourceDataDao().deleteAll();
    }

    //添加已存在的动作
    public void saveActions(List<ActionIsNewModel> models) {
        // Only models not flagged as new are stored, each as an ActionData built from a null first
        // argument and the model's id. If every model is new, an empty list goes to the
        // transaction.
        if (models == null || models.size() == 0) {
            return;
        }
        List<ActionData> actionDatas = new ArrayList<>();
        for (ActionIsNewModel model : models) {
            if (!model.isNew()) {
                actionDatas.add(new ActionData(null, model.getId()));
            }
        }
        writeSession.getActionDataDao().insertOrReplaceInTx(actionDatas);
    }
    //过滤出不存在的动作
    public List<String> filterNewActions(List<String> actions) {
        // Returns the ids from actions that match no stored ActionData. With an empty table the
        // input list itself is returned, not a copy. For each id the inner loop breaks on a match
        // and adds the id only on reaching the last stored row without one. Example: stored a and
        // b with input a and c gives just c; duplicates in the input are kept.
        List<ActionData> actionDatas = writeSession.getActionDataDao().loadAll();
        if (actionDatas == null || actionDatas.size() == 0) {
            return actions;
        }
        List<String> newActions = new ArrayList<>();
        for (int i = 0 ; i < actions.size(); i ++) {
            String outer = actions.get(i);
            for (int j = 0; j < actionDatas.size(); j++) {
                if (actionDatas.get(j).getActionId().equals(outer)) {
                    break;
                } else if (j == actionDatas.size() - 1) {
                    newActions.add(outer);
                }
            }
        }
        return newActions;
    }
    //清理动作
    public void clearActions() {
        writeSession.getActionDataDao().deleteAll();
    }

    /**
     * insertOrReplaceInTx wraps this single entity in a transaction; an entity whose key already
     * exists overwrites the stored one.
     */
    public void saveCourseInfo(CourseInfoData courseInfoData) {
        writeSession.getCourseInfoDataDao().insertOrReplaceInTx(courseInfoData);
    }

    /**
     * At most eight entries, most recent LastTrainTime first.
     */
    public List<CourseInfoData> loadCourseInfos() {
        return writeSession.getCourseInfoDataDao().queryBuilder()
                .orderDesc(CourseInfoDataDao.Properties.LastTrainTime)
                .limit(8).build().list();
    }

    /**
     * Filters on the AdId column with the given value, not on the Position column that
     * loadStartAds uses.
     */
    public List<AdData> loadAds(String pos) {
        return readSession.getAdDataDao().queryBuilder()
                .where(AdDataDao.Properties.AdId.eq(pos)).list();
    }

    /**
     * Plain insert, so an ad whose key already exists fails with a constraint error instead of
     * replacing the stored one; updateAd covers stored ads.
     */
    public void saveAd(AdData ad) {
        writeSession.getAdDataDao().insert(ad);
    }

    public void clearAds() {
        writeSession.getAdDataDao().deleteAll();
    }

    /**
     * Selects ads whose Position equals the value of AdPosition.start.
     */
    public List<AdData> loadStartAds() {
        return readSession.getAdDataDao().queryBuilder()
                .where(AdDataDao.Properties.Position.eq(AdPosition.start.getValue())).list();
    }

    /**
     * Updates by key, so the ad must already be stored.
     */
    public void updateAd(AdData adData) {
        writeSession.getAdDataDao().update(adData);
    }

    /**
     * A location whose key already exists overwrites the stored row.
     */
    public void saveLocation(com.pelrorex.tryfits.common.db.entity.Location location) {
        writeSession.getLocationDao().insertOrReplace(location);
    }

    public void saveTraceLocation(TraceLocation traceLocation) {

        writeSession.getTraceLocationDao().insertOrReplace(traceLocation);
    }

    public void saveStep(StepModel stepModel) {
        writeSession.getStepModelDao().insertOrReplace(stepModel);
    }

    /**
     * Logs the split's toString after each write.
     */
    public void saveRunSplit(RunSplitModel runSplitModel) {
        writeSession.getRunSplitModelDao().insertOrReplace(runSplitModel);
        Logger.info(TAG,"---insertOrReplaceRunSplitModel---" + runSplitModel.toString());
    }

    public List<RunSplitModel> loadRunSplits() {
        List<RunSplitModel> list =
                writeSession.getRunSplitModelDao().loadAll();
        // touch the lazy relations so they are loaded before the list is returned
        for (RunSplitModel runSplitModel : list) {
            List<TraceLocation> traceLocations = runSplitModel.getTraceLocations();
            for (TraceLocation traceLocation : traceLocations){
                traceLocation.getLocation();
            }
            List<StepModel> step = runSplitModel.getStepList();
        }
        Logger.info(TAG, "---findAllRunSplitModel---" + (list != null));
        return list;
    }

    /**
     * Loads by primary key and returns null when no row has that id.
     */
    public com.pelrorex.tryfits.common.db.entity.Location loadLocation(Long id) {
        return writeSession.getLocationDao().load(id);
    }

    /**
     * Empties the four run tracking tables as separate statements.
     */
    public void clearRunData() {
        writeSession.getRunSplitModelDao().deleteAll();
        writeSession.getStepModelDao().deleteAll();
        writeSession.getTraceLocationDao().deleteAll();
        writeSession.getLocationDao().deleteAll();
    }

    /**
     * Does nothing when writeSession is null. It clears plan trainings, all three notification
     * tables, progress, drafts, run summaries and known actions; resource caches, search history,
     * ads, course info, run tracking tables, VIP records and private letters are left as they are.
     */
    public void clearUserData(){
        if(writeSession != null){
            writeSession.getPlanTrainsDao().deleteAll();
            writeSession.getCommentNotificationDao().deleteAll();
            writeSession.getInteractionNotificationDao().deleteAll();
            writeSession.getSystemNotificationDao().deleteAll();

            writeSession.getProgressDataDao().deleteAll();
            writeSession.getArticleDataDao().deleteAll();

            writeSession.getUserRunDataDao().deleteAll();

            writeSession.getActionDataDao().deleteAll();
        }
    }

    /**
     * Returns the row id, or -1 when no write session exists.
     */
    public long saveVipRecord(VipLessonTrainRecord record) {
        if (writeSession != null){
           return writeSession.getVipLessonTrainRecordDao().insertOrReplace(record);
        }
        return -1;
    }

    /**
     * Returns null only when readSession is null; otherwise every VIP record, with no order set.
     */
    public List<VipLessonTrainRecord> loadVipRecords() {
        if (readSession != null){
            return readSession.getVipLessonTrainRecordDao().queryBuilder().list();
        }
        return null;
    }

    public void deleteVipRecord(VipLessonTrainRecord record) {
        if (writeSession != null) {
            writeSession.getVipLessonTrainRecordDao().delete(record);
        }
    }

    public void clearVipRecords() {
        if (writeSession != null) {
            writeSession.getVipLessonTrainRecordDao().deleteAll();
        }
    }

    //*****************************   私信相关  *******************************//

    public void  savePrivateLetterUser(PrivateLetterUser user) {
        // Does nothing without a write session; a user whose key already exists is overwritten.
        if (writeSession != null) {
            writeSession.getPrivateLetterUserDao().insertOrReplace(user);
        }
    }

    /**
     * Uses insertInTx rather than insertOrReplaceInTx, so a duplicate key fails the transaction
     * and none of the list is stored.
     */
    public void  savePrivateLetterUsers(List<PrivateLetterUser> users) {
        if (writeSession != null) {
            writeSession.getPrivateLetterUserDao().insertInTx(users);
        }
    }

    /**
     * Returns the row with the highest Id for myUserId, or null when nothing matches or no session
     * exists.
     */
    public PrivateLetterUser loadLatestPrivateLetterUser(String myUserId){
        if (writeSession != null) {
            List<PrivateLetterUser> list = writeSession.getPrivateLetterUserDao().queryBuilder()
                    .where(PrivateLetterUserDao.Properties.UserId.eq(myUserId))
                    .orderDesc(PrivateLetterUserDao.Properties.Id)
                    .limit(1)
                    .build()
                    .list();
            if (!AppUtils.isListEmpty(list)){
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Every conversation row for myUserId, highest MsgId first.
     */
    public List<PrivateLetterListData> loadLetterList(String myUserId){
        if (writeSession != null) {
            return writeSession.getPrivateLetterListDataDao().queryBuilder()
                    .where(PrivateLetterListDataDao.Properties.MyUserId.eq(myUserId))
                    .orderDesc(PrivateLetterListDataDao.Properties.MsgId)
                    .build()
                    .list();
        }
        return null;
    }

    /**
     * Rows for myUserId whose MsgIsSetTop is false, highest MsgId first.
     */
    public List<PrivateLetterListData> loadUnreadLetterList(String myUserId){
        if (writeSession != null) {
            return writeSession.getPrivateLetterListDataDao().queryBuilder()
                    .where(PrivateLetterListDataDao.Properties.MyUserId.eq(myUserId),
                            PrivateLetterListDataDao.Properties.MsgIsSetTop.eq(false))
                    .orderDesc(PrivateLetterListDataDao.Properties.MsgId)
                    .build()
                    .list();
        }
        return null;
    }

    /**
     * Rows for myUserId whose MsgIsSetTop is true, highest MsgId first.
     */
    public List<PrivateLetterListData> loadReadLetterList(String myUserId){
        if (writeSession != null) {
            return writeSession.getPrivateLetterListDataDao().queryBuilder()
                    .where(PrivateLetterListDataDao.Properties.MyUserId.eq(myUserId),
                            PrivateLetterListDataDao.Properties.MsgIsSetTop.eq(true))
                    .orderDesc(PrivateLetterListDataDao.Properties.MsgId)
                    .build()
                    .list();
        }
        return null;
    }

    /**
     * A conversation row whose key already exists is overwritten.
     */
    public void savePrivateLetterList(PrivateLetterListData listData) {
        if (writeSession != null) {
            writeSession.getPrivateLetterListDataDao().insertOrReplace(listData);
        }
    }

    /**
     * The whole list is inserted or replaced in one transaction.
     */
    public void savePrivateLetterLists(List<PrivateLetterListData> listDatas) {
        if (writeSession != null) {
            writeSession.getPrivateLetterListDataDao().insertOrReplaceInTx(listDatas);
        }
    }

    /**
     * Deletes by key; an unknown id has no effect.
     */
    public void deletePrivateLetterList(long listId) {
        if (writeSession != null) {
            writeSession.getPrivateLetterListDataDao().deleteByKey(listId);
        }
    }

    public void savePrivateLetterDetail(PrivateLetterDetailData detailData) {
        if (writeSession != null) {
            writeSession.getPrivateLetterDetailDataDao().insertOrReplace(detailData);
        }
    }

    /**
     * Logs the first element before writing, so an empty list throws IndexOutOfBoundsException and
     * a null list NullPointerException. A non-empty list is inserted or replaced in one
     * transaction.
     */
    public void savePrivateLetterDetails(List<PrivateLetterDetailData> detailDatas) {
        if (writeSession != null) {
            Logger.info(TAG,"--insert--detail size " + detailDatas.size() + " msgId = " + detailDatas.get(0).getMsgId());
            writeSession.getPrivateLetterDetailDataDao().insertOrReplaceInTx(detailDatas);
        }
    }

    /**
     * Newest conversation row by MsgId for the pair of users, or null when there is none.
     */
    public PrivateLetterListData loadLatestLetterList(String myUserId,String otherUserId){
        if (writeSession != null) {
            List<PrivateLetterListData> list =
                    writeSession.getPrivateLetterListDataDao()
                            .queryBuilder()
                            .where(PrivateLetterListDataDao.Properties.MyUserId.eq(myUserId),
                                    PrivateLetterListDataDao.Properties.OtherUserId.eq(otherUserId))
                            .orderDesc(PrivateLetterListDataDao.Properties.MsgId)
                            .limit(1)
                            .build()
                            .list();
            if (!AppUtils.isListEmpty(list)) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Same filter and order as loadReadLetterList.
     */
    public List<PrivateLetterListData> loadReadLetterListForUser(String myUserId) {
        if (writeSession != null) {
            return writeSession.getPrivateLetterListDataDao()
                    .queryBuilder()
                    .where(
                            PrivateLetterListDataDao.Properties.MyUserId.eq(myUserId),
                            PrivateLetterListDataDao.Properties.MsgIsSetTop.eq(true))
                    .orderDesc(PrivateLetterListDataDao.Properties.MsgId)
                    .build()
                    .list();
        }
        return null;
    }

    /**
     * Pages backwards from startId: rows with MsgId below it are taken newest first, so the limit
     * keeps the pageSize rows closest to startId, and they are then reversed into ascending order.
     * Example: ids 5 to 9 below startId 10 with pageSize 3 select 9, 8, 7 and return 7, 8, 9. No
     * match gives an empty list; null comes back only when there is no session.
     */
    public List<PrivateLetterDetailData> loadLetterDetailsBefore(String myUserId, String otherUserId,String startId,int pageSize){
        if (writeSession != null) {
            List<PrivateLetterDetailData> list
                    = writeSession.getPrivateLetterDetailDataDao()
                    .queryBuilder()
                    .where(PrivateLetterDetailDataDao.Properties.MyUserId.eq(myUserId),
                            PrivateLetterDetailDataDao.Properties.OtherUserId.eq(otherUserId),
                            PrivateLetterDetailDataDao.Properties.MsgId.lt(startId))
                    .orderDesc(PrivateLetterDetailDataDao.Properties.MsgId)
                    .limit(pageSize)
                    .build()
                    .list();
            List<PrivateLetterDetailData> newList
                    = new ArrayList<>();
            if (!AppUtils.isListEmpty(list)) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    newList.add(list.get(i));
                }
            }
            return newList;
        }
        return null;
    }

    /**
     * Newest size rows for the pair, left in descending MsgId order, unlike
     * loadLetterDetailsBefore, which reverses its page.
     */
    public List<PrivateLetterDetailData> loadLatestLetterDetails(String myUserId, String otherUserId, int size){
        if (writeSession != null) {
            List<PrivateLetterDetailData> list
                    = writeSession.getPrivateLetterDetailDataDao()
                    .queryBuilder()
                    .where(PrivateLetterDetailDataDao.Properties.MyUserId.eq(myUserId),
                            PrivateLetterDetailDataDao.Properties.OtherUserId.eq(otherUserId))
                    .orderDesc(PrivateLetterDetailDataDao.Properties.MsgId)
                    .limit(size)
                    .build()
                    .list();
            return list;
        }
        return null;
    }

    /**
     * Pages forwards: rows with MsgId above startId come in ascending order, so the limit keeps
     * the pageSize rows right after startId. Example: ids 11 to 20 after startId 10 with pageSize
     * 5 return 11 to 15. The size of the result and its first id are logged.
     */
    public List<PrivateLetterDetailData> loadLetterDetailsAfter(String myUserId, String otherUserId, String startId, int pageSize){
        if (writeSession != null) {
            List<PrivateLetterDetailData> list
                    = writeSession.getPrivateLetterDetailDataDao()
                    .queryBuilder()
                    .where(PrivateLetterDetailDataDao.Properties.MyUserId.eq(myUserId),
                            PrivateLetterDetailDataDao.Properties.OtherUserId.eq(otherUserId),
                            PrivateLetterDetailDataDao.Properties.MsgId.gt(startId))
                    .orderAsc(PrivateLetterDetailDataDao.Properties.MsgId)
                    .limit(pageSize)
                    .build()
                    .list();

            if (!AppUtils.isListEmpty(list)) {
                Logger.info(TAG, "--load--" + " startId = " + startId + "  size = " + list.size() + " msgId = " + list.get(0).getMsgId());
            } else {
                Logger.info(TAG, "--load--" + " startId = " + startId + "  size = 0000000");
            }
            return list;
        }
        return null;
    }

    /**
     * Loads every message between the two users and deletes them in one transaction; nothing
     * happens when there are none.
     */
    public void deleteLetterDetails(String myUserId, String otherUserId) {
        if (writeSession != null) {
            List<PrivateLetterDetailData> list = writeSession.getPrivateLetterDetailDataDao().queryBuilder()
                    .where(PrivateLetterDetailDataDao.Properties.MyUserId.eq(myUserId),
                            PrivateLetterDetailDataDao.Properties.OtherUserId.eq(otherUserId))
                    .orderAsc(PrivateLetterDetailDataDao.Properties.MsgId)
                    .build()
                    .list();
            if (!AppUtils.isListEmpty(list)){
                writeSession.getPrivateLetterDetailDataDao().deleteInTx(list);
            }
        }
    }
}
