/*
 * Holds one database session for 25 entity types. The constructor takes the shared DAO
 * configurations from a map, gives each entity a private copy with an identity scope of the
 * requested kind, builds one DAO per entity on that copy, and registers each DAO under its entity
 * class with the base session. The steps run in a fixed order: configs first, then DAOs, then
 * registration. Configs and DAOs stay fixed for the session's life. The getters always hand out
 * the same DAO instances, and clearAllIdentityScopes empties every entity's cache in one call.
 */
package com.pelrorex.tryfits.common.db.gen;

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
import com.pelrorex.tryfits.common.db.entity.UserData;
import com.pelrorex.tryfits.common.db.entity.UserRunData;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each entity's DaoConfig, one per DAO built below. Each DAO holds the
     * identity scope it found in its copy, so clearing a scope through one of these fields empties
     * the cache that DAO uses.
     */
    private final DaoConfig actionDataConfig;
    private final DaoConfig adDataConfig;
    private final DaoConfig articleDataConfig;
    private final DaoConfig commentNotificationConfig;
    private final DaoConfig courseInfoDataConfig;
    private final DaoConfig interactionNotificationConfig;
    private final DaoConfig lessonSourceDataConfig;
    private final DaoConfig locationConfig;
    private final DaoConfig musicSourceConfig;
    private final DaoConfig planSourceDataConfig;
    private final DaoConfig planTrainsConfig;
    private final DaoConfig privateLetterDetailDataConfig;
    private final DaoConfig privateLetterListDataConfig;
    private final DaoConfig privateLetterUserConfig;
    private final DaoConfig progressDataConfig;
    private final DaoConfig runSplitModelConfig;
    private final DaoConfig searchFoodRecordDataConfig;
    private final DaoConfig searchRecordDataConfig;
    private final DaoConfig sourceDataConfig;
    private final DaoConfig stepModelConfig;
    private final DaoConfig systemNotificationConfig;
    private final DaoConfig traceLocationConfig;
    private final DaoConfig userDataConfig;
    private final DaoConfig userRunDataConfig;
    private final DaoConfig vipLessonTrainRecordConfig;

    /**
     * One DAO per entity, created once in the constructor and returned unchanged by the getters,
     * so every caller of a getter shares the same DAO and its cache.
     */
    private final ActionDataDao actionDataDao;
    private final AdDataDao adDataDao;
    private final ArticleDataDao articleDataDao;
    private final CommentNotificationDao commentNotificationDao;
    private final CourseInfoDataDao courseInfoDataDao;
    private final InteractionNotificationDao interactionNotificationDao;
    private final LessonSourceDataDao lessonSourceDataDao;
    private final LocationDao locationDao;
    private final MusicSourceDao musicSourceDao;
    private final PlanSourceDataDao planSourceDataDao;
    private final PlanTrainsDao planTrainsDao;
    private final PrivateLetterDetailDataDao privateLetterDetailDataDao;
    private final PrivateLetterListDataDao privateLetterListDataDao;
    private final PrivateLetterUserDao privateLetterUserDao;
    private final ProgressDataDao progressDataDao;
    private final RunSplitModelDao runSplitModelDao;
    private final SearchFoodRecordDataDao searchFoodRecordDataDao;
    private final SearchRecordDataDao searchRecordDataDao;
    private final SourceDataDao sourceDataDao;
    private final StepModelDao stepModelDao;
    private final SystemNotificationDao systemNotificationDao;
    private final TraceLocationDao traceLocationDao;
    private final UserDataDao userDataDao;
    private final UserRunDataDao userRunDataDao;
    private final VipLessonTrainRecordDao vipLessonTrainRecordDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the 25 DAO classes. A missing key
     * makes get return null and the following clone throw NullPointerException, so the session
     * fails before any DAO is registered. The same identity scope type is applied to every entity.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // clone() leaves the map's entry untouched, so the next line sets up a scope only on this
        // session's copy. Several sessions built from one map therefore keep separate caches.
        // Every entity below repeats this clone-then-init pair.
        actionDataConfig = daoConfigMap.get(ActionDataDao.class).clone();
        // With IdentityScopeType.Session the copy gets a cache of loaded entities keyed by primary
        // key, so loading one row twice in this session can return the same object. With None no
        // cache is kept.
        actionDataConfig.initIdentityScope(type);

        adDataConfig = daoConfigMap.get(AdDataDao.class).clone();
        adDataConfig.initIdentityScope(type);

        articleDataConfig = daoConfigMap.get(ArticleDataDao.class).clone();
        articleDataConfig.initIdentityScope(type);

        commentNotificationConfig = daoConfigMap.get(CommentNotificationDao.class).clone();
        commentNotificationConfig.initIdentityScope(type);

        courseInfoDataConfig = daoConfigMap.get(CourseInfoDataDao.class).clone();
        courseInfoDataConfig.initIdentityScope(type);

        interactionNotificationConfig = daoConfigMap.get(InteractionNotificationDao.class).clone();
        interactionNotificationConfig.initIdentityScope(type);

        lessonSourceDataConfig = daoConfigMap.get(LessonSourceDataDao.class).clone();
        lessonSourceDataConfig.initIdentityScope(type);

        locationConfig = daoConfigMap.get(LocationDao.class).clone();
        locationConfig.initIdentityScope(type);

        musicSourceConfig = daoConfigMap.get(MusicSourceDao.class).clone();
        musicSourceConfig.initIdentityScope(type);

        planSourceDataConfig = daoConfigMap.get(PlanSourceDataDao.class).clone();
        planSourceDataConfig.initIdentityScope(type);

        planTrainsConfig = daoConfigMap.get(PlanTrainsDao.class).clone();
        planTrainsConfig.initIdentityScope(type);

        privateLetterDetailDataConfig = daoConfigMap.get(PrivateLetterDetailDataDao.class).clone();
        privateLetterDetailDataConfig.initIdentityScope(type);

        privateLetterListDataConfig = daoConfigMap.get(PrivateLetterListDataDao.class).clone();
        privateLetterListDataConfig.initIdentityScope(type);

        privateLetterUserConfig = daoConfigMap.get(PrivateLetterUserDao.class).clone();
        privateLetterUserConfig.initIdentityScope(type);

        progressDataConfig = daoConfigMap.get(ProgressDataDao.class).clone();
        progressDataConfig.initIdentityScope(type);

        runSplitModelConfig = daoConfigMap.get(RunSplitModelDao.class).clone();
        runSplitModelConfig.initIdentityScope(type);

        searchFoodRecordDataConfig = daoConfigMap.get(SearchFoodRecordDataDao.class).clone();
        searchFoodRecordDataConfig.initIdentityScope(type);

        searchRecordDataConfig = daoConfigMap.get(SearchRecordDataDao.class).clone();
        searchRecordDataConfig.initIdentityScope(type);

        sourceDataConfig = daoConfigMap.get(SourceDataDao.class).clone();
        sourceDataConfig.initIdentityScope(type);

        stepModelConfig = daoConfigMap.get(StepModelDao.class).clone();
        stepModelConfig.initIdentityScope(type);

        systemNotificationConfig = daoConfigMap.get(SystemNotificationDao.class).clone();
        systemNotificationConfig.initIdentityScope(type);

        traceLocationConfig = daoConfigMap.get(TraceLocationDao.class).clone();
        traceLocationConfig.initIdentityScope(type);

        userDataConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataConfig.initIdentityScope(type);

        userRunDataConfig = daoConfigMap.get(UserRunDataDao.class).clone();
        userRunDataConfig.initIdentityScope(type);

        vipLessonTrainRecordConfig = daoConfigMap.get(VipLessonTrainRecordDao.class).clone();
        vipLessonTrainRecordConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because a DAO takes the
        // scope from its config when it is constructed. A DAO built before initIdentityScope would
        // miss the cache set up later. Passing this lets each DAO reach back to the session.
        actionDataDao = new ActionDataDao(actionDataConfig, this);
        adDataDao = new AdDataDao(adDataConfig, this);
        articleDataDao = new ArticleDataDao(articleDataConfig, this);
        commentNotificationDao = new CommentNotificationDao(commentNotificationConfig, this);
        courseInfoDataDao = new CourseInfoDataDao(courseInfoDataConfig, this);
        interactionNotificationDao = new InteractionNotificationDao(interactionNotificationConfig, this);
        lessonSourceDataDao = new LessonSourceDataDao(lessonSourceDataConfig, this);
        locationDao = new LocationDao(locationConfig, this);
        musicSourceDao = new MusicSourceDao(musicSourceConfig, this);
        planSourceDataDao = new PlanSourceDataDao(planSourceDataConfig, this);
        planTrainsDao = new PlanTrainsDao(planTrainsConfig, this);
        privateLetterDetailDataDao = new PrivateLetterDetailDataDao(privateLetterDetailDataConfig, this);
        privateLetterListDataDao = new PrivateLetterListDataDao(privateLetterListDataConfig, this);
        privateLetterUserDao = new PrivateLetterUserDao(privateLetterUserConfig, this);
        progressDataDao = new ProgressDataDao(progressDataConfig, this);
        runSplitModelDao = new RunSplitModelDao(runSplitModelConfig, this);
        searchFoodRecordDataDao = new SearchFoodRecordDataDao(searchFoodRecordDataConfig, this);
        searchRecordDataDao = new SearchRecordDataDao(searchRecordDataConfig, this);
        sourceDataDao = new SourceDataDao(sourceDataConfig, this);
        stepModelDao = new StepModelDao(stepModelConfig, this);
        systemNotificationDao = new SystemNotificationDao(systemNotificationConfig, this);
        traceLocationDao = new TraceLocationDao(traceLocationConfig, this);
        userDataDao = new UserDataDao(userDataConfig, this);
        userRunDataDao = new UserRunDataDao(userRunDataConfig, this);
        vipLessonTrainRecordDao = new VipLessonTrainRecordDao(vipLessonTrainRecordConfig, this);

        // Registration maps each entity class to its DAO in the base session, so generic session
        // calls that take an entity or an entity class find the right DAO from the class. An
        // entity class with no line here cannot be routed that way.
        registerDao(ActionData.class, actionDataDao);
        registerDao(AdData.class, adDataDao);
        registerDao(ArticleData.class, articleDataDao);
        registerDao(CommentNotification.class, commentNotificationDao);
        registerDao(CourseInfoData.class, courseInfoDataDao);
        registerDao(InteractionNotification.class, interactionNotificationDao);
        registerDao(LessonSourceData.class, lessonSourceDataDao);
        registerDao(Location.class, locationDao);
        registerDao(MusicSource.class, musicSourceDao);
        registerDao(PlanSourceData.class, planSourceDataDao);
        registerDao(PlanTrains.class, planTrainsDao);
        registerDao(PrivateLetterDetailData.class, privateLetterDetailDataDao);
        registerDao(PrivateLetterListData.class, privateLetterListDataDao);
        registerDao(PrivateLetterUser.class, privateLetterUserDao);
        registerDao(ProgressData.class, progressDataDao);
        registerDao(RunSplitModel.class, runSplitModelDao);
        registerDao(SearchFoodRecordData.class, searchFoodRecordDataDao);
        registerDao(SearchRecordData.class, searchRecordDataDao);
        registerDao(SourceData.class, sourceDataDao);
        registerDao(StepModel.class, stepModelDao);
        registerDao(SystemNotification.class, systemNotificationDao);
        registerDao(TraceLocation.class, traceLocationDao);
        registerDao(UserData.class, userDataDao);
        registerDao(UserRunData.class, userRunDataDao);
        registerDao(VipLessonTrainRecord.class, vipLessonTrainRecordDao);
    }
    
    /**
     * Empties the identity scope of all 25 entity types, so later loads build fresh objects from
     * the database instead of returning instances cached earlier in this session. Rows in the
     * database are not touched. This list has to cover the same configs the constructor sets up; a
     * config left out keeps serving its cached objects.
     */
    public void clearAllIdentityScopes() {
        // Each scope is separate, so the order of these calls has no effect on the result.
        actionDataConfig.clearIdentityScope();
        adDataConfig.clearIdentityScope();
        articleDataConfig.clearIdentityScope();
        commentNotificationConfig.clearIdentityScope();
        courseInfoDataConfig.clearIdentityScope();
        interactionNotificationConfig.clearIdentityScope();
        lessonSourceDataConfig.clearIdentityScope();
        locationConfig.clearIdentityScope();
        musicSourceConfig.clearIdentityScope();
        planSourceDataConfig.clearIdentityScope();
        planTrainsConfig.clearIdentityScope();
        privateLetterDetailDataConfig.clearIdentityScope();
        privateLetterListDataConfig.clearIdentityScope();
        privateLetterUserConfig.clearIdentityScope();
        progressDataConfig.clearIdentityScope();
        runSplitModelConfig.clearIdentityScope();
        searchFoodRecordDataConfig.clearIdentityScope();
        searchRecordDataConfig.clearIdentityScope();
        sourceDataConfig.clearIdentityScope();
        stepModelConfig.clearIdentityScope();
        systemNotificationConfig.clearIdentityScope();
        traceLocationConfig.clearIdentityScope();
        userDataConfig.clearIdentityScope();
        userRunDataConfig.clearIdentityScope();
        vipLessonTrainRecordConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor; no DAO is created lazily or
     * replaced later.
     */
    public ActionDataDao getActionDataDao() {
        return actionDataDao;
    }

    public AdDataDao getAdDataDao() {
        return adDataDao;
    }

    public ArticleDataDao getArticleDataDao() {
        return articleDataDao;
    }

    public CommentNotificationDao getCommentNotificationDao() {
        return commentNotificationDao;
    }

    public CourseInfoDataDao getCourseInfoDataDao() {
        return courseInfoDataDao;
    }

    public InteractionNotificationDao getInteractionNotificationDao() {
        return interactionNotificationDao;
    }

    public LessonSourceDataDao getLessonSourceDataDao() {
        return lessonSourceDataDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public MusicSourceDao getMusicSourceDao() {
        return musicSourceDao;
    }

    public PlanSourceDataDao getPlanSourceDataDao() {
        return planSourceDataDao;
    }

    public PlanTrainsDao getPlanTrainsDao() {
        return planTrainsDao;
    }

    public PrivateLetterDetailDataDao getPrivateLetterDetailDataDao() {
        return privateLetterDetailDataDao;
    }

    public PrivateLetterListDataDao getPrivateLetterListDataDao() {
        return privateLetterListDataDao;
    }

    public PrivateLetterUserDao getPrivateLetterUserDao() {
        return privateLetterUserDao;
    }

    public ProgressDataDao getProgressDataDao() {
        return progressDataDao;
    }

    public RunSplitModelDao getRunSplitModelDao() {
        return runSplitModelDao;
    }

    public SearchFoodRecordDataDao getSearchFoodRecordDataDao() {
        return searchFoodRecordDataDao;
    }

    public SearchRecordDataDao getSearchRecordDataDao() {
        return searchRecordDataDao;
    }

    public SourceDataDao getSourceDataDao() {
        return sourceDataDao;
    }

    public StepModelDao getStepModelDao() {
        return stepModelDao;
    }

    public SystemNotificationDao getSystemNotificationDao() {
        return systemNotificationDao;
    }

    public TraceLocationDao getTraceLocationDao() {
        return traceLocationDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

    public UserRunDataDao getUserRunDataDao() {
        return userRunDataDao;
    }

    /**
     * Last getter; adding an entity means adding a config, a DAO, a registration, a scope-clearing
     * line and a getter like this one.
     */
    public VipLessonTrainRecordDao getVipLessonTrainRecordDao() {
        return vipLessonTrainRecordDao;
    }

}
