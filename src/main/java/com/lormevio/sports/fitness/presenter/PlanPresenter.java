/*
 * Runs the plan screen's network and sync work. Each public method starts one RxJava request
 * through the inherited subscribe helpers and hands the outcome to an HttpSubscriber or
 * HttpCompletableObserver tagged with a TYPE_ constant, so the caller can tell the results apart.
 * loadUserLesson zips the lesson summary with the user profile and caches the profile in userInfo,
 * which isAppVip and loadCurrentUser read later. The three sync methods share one shape: read
 * pending rows from the GreenDao store inside Flowable.create, drop empty batches, upload them,
 * and clear the local rows only after the server answers. applyUserInfo saves the profile and,
 * when asked, publishes a binding event.
 */
package com.lormevio.sports.fitness.presenter;

import android.content.Context;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.SNSBindRequest;
import com.lormevio.sports.fitness.data.request.VipLessonPlanPostModel;
import com.lormevio.sports.fitness.data.response.RunRecordResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.Enum.AdPosition;
import com.pelrorex.tryfits.common.data.RequestDatas.FeedbackData;
import com.pelrorex.tryfits.common.data.RequestDatas.PlanTraining;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonPlanPostBodyModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MemberInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunCreateModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserLesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserTeamInfo;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;
import com.pelrorex.tryfits.common.net.error.ErrorHandler;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.UserPrefs;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends UpdatePresenter, so checkUpdate and its update events come with this presenter.
 */
public class PlanPresenter extends UpdatePresenter {

    /**
     * Result tags handed to the subscribers below. The pairing is set in each method, not by the
     * names: TYPE_RUN_RECORDS tags the profile reload in loadCurrentUser, TYPE_ADS the run-record
     * upload, TYPE_RUN_SYNC the ad request and TYPE_VIP_PLANS the achievements fetch.
     */
    public static final int TYPE_USER = 0;

    public static final int TYPE_LOCAL_PLANS = 1;

    public static final int TYPE_VIP_PLANS = 2;

    public static final int TYPE_RUN_RECORDS = 3;

    public static final int TYPE_SNS = 4;

    public static final int TYPE_ADS = 5;

    public static final int TYPE_FEEDBACK_DONE = 7;

    public static final int TYPE_RUN_SYNC = 6;

    public static final int TYPE_VIP_SYNC = 8;

    /**
     * Starts at 0, so the first createMockTeamInfo call always gets past the 18-second check and
     * builds data.
     */
    private long lastMockTime;

    /**
     * Profile from the last successful loadUserLesson, and null until then. isAppVip reads false
     * while it is null, and loadCurrentUser reuses it instead of fetching again.
     */
    private UserInfoBean userInfo = null;

    public boolean isAppVip() {
        return userInfo != null && userInfo.isAppVip();
    }

    /**
     * Sends the lesson summary and profile requests together. Flowable.zip waits for one item from
     * each, so if either request fails the whole call fails, and the TYPE_USER subscriber receives
     * only the lesson.
     */
    public void loadUserLesson() {
        ApiService apiService = getService(ApiService.class);


        // retry calls this with the attempt count starting at 1, so a retryable error is retried
        // at most three times (counts 1, 2 and 3 pass, 4 fails). An error the handler marks as not
        // retryable ends the stream at once. This applies to the profile request only.
        BiPredicate<Integer, Throwable> retryTest = new BiPredicate<Integer, Throwable>() {
            @Override
            public boolean test(Integer integer, Throwable throwable) throws Exception {
                return ErrorHandler.toHttpException(throwable).isRetryable() && integer <= 3;
            }
        };

        Flowable<UserInfoBean> infoBeanFlowable = apiService.
                getUserInfo().retry(retryTest);

        // Comes from the common module's ApiService, a different interface from the one imported
        // here, and is not given the retry predicate.
        Flowable<UserLesson> lessonFlowable =
                getService(com.pelrorex.tryfits.common.http.ApiService.class).getUserLesson(true, true);

        Flowable<UserLesson> zipLesson =
                Flowable.zip(lessonFlowable, infoBeanFlowable, new BiFunction<UserLesson, UserInfoBean, UserLesson>() {
                    @Override
                    public UserLesson apply(UserLesson lesson, UserInfoBean userInfoBean) throws Exception {
                        // These side effects run inside the zip function, before the subscriber
                        // sees the lesson. The profile is cached and saved with needBind false, so
                        // no binding event is published, and the lesson's time, count and calorie
                        // are passed to the local store.
                        PlanPresenter.this.userInfo = userInfoBean;
                        applyUserInfo(PlanPresenter.this.userInfo, false);
                        GreenDaoManager.getInstance(getContext()).updateUserProgress(lesson.getTime(), lesson.getCount(), lesson.getCalorie());
                        return lesson;
                    }
                });

        subscribeWithRetry(zipLesson, new HttpSubscriber<UserLesson>(getContext(), TYPE_USER, this));
    }

    // Builds fake team data; returns null when called again within 18 seconds.
    private UserTeamInfo createMockTeamInfo() {
        long currentTime = System.currentTimeMillis();
        long delta = Math.abs(currentTime - lastMockTime);
        if (delta < 1000 * 18) {
            lastMockTime = currentTime;
            return null;
        }
        UserTeamInfo teamInfo = new UserTeamInfo();
        teamInfo.setStartTime(DateUtil.formatLong(System.currentTimeMillis()));
        teamInfo.setEndTime(DateUtil.formatLong(System.currentTimeMillis() + 100 * 1000));
        teamInfo.setStatus(3);
        teamInfo.setSuccessMsg("我是模拟数据");
        teamInfo.setFailedMsg("一起完成了14天训练");
        teamInfo.setTrainDays(14);
        List<MemberInfo> members = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.setAvatarUrl("http://b.hiphotos.baidu.com/zhidao/pic/item/dc54564e9258d109caafba3ed758ccbf6d814de9.jpg");
            memberInfo.setCalorie(10.4f);
            memberInfo.setLatestTrainTime(DateUtil.formatLong(System.currentTimeMillis()));
            memberInfo.setName("Martin" + i);
            memberInfo.setSelf(i == 0);
            memberInfo.setUserId("userId" + i);
            memberInfo.setTime(168);
            memberInfo.setTrainDays(14);
            members.add(memberInfo);
        }
        teamInfo.setMembers(members);

        return teamInfo;
    }

    /**
     * Uploads the locally stored plan trainings in one batch and empties the local table once the
     * server responds.
     */
    public void syncPlanTrainings() {

        Flowable<List<PlanTraining>> localFlowable = Flowable.create(new FlowableOnSubscribe<List<PlanTraining>>() {
            @Override
            public void subscribe(FlowableEmitter<List<PlanTraining>> e) throws Exception {
                List<PlanTrains> planTrains = GreenDaoManager.getInstance(getContext().getApplicationContext()).loadPlanTrains();
                List<PlanTraining> trainings = new ArrayList<>();
                // If the store returns null or nothing, an empty list is still emitted. The filter
                // below stops it, so no request is sent and nothing is cleared.
                if (planTrains != null && planTrains.size() > 0) {
                    for (PlanTrains planTrain : planTrains) {
                        // The last constructor argument is left null because the content is filled
                        // from JSON on the next lines.
                        PlanTraining training = new PlanTraining(planTrain.getPlanId(),
                                planTrain.getLessonId(),
                                planTrain.getPlanUpId(),
                                planTrain.getVersion(),
                                planTrain.getData(),
                                planTrain.getStartTime(),
                                planTrain.getFinishTime(),
                                planTrain.getFeedback(),
                                null);

                        // The stored content is a JSON array of FeedbackData. Gson returns null
                        // for a null string, so a row with no stored content is sent with null
                        // content. Malformed JSON throws, and Flowable.create turns that into an
                        // error for the subscriber.
                        List<FeedbackData> data = new Gson().fromJson(planTrain.getContent(), new TypeToken<ArrayList<FeedbackData>>() {
                        }.getType());
                        training.setContent((ArrayList<FeedbackData>) data);
                        trainings.add(training);
                    }
                }
                e.onNext(trainings);
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);

        subscribeWithRetry(localFlowable
                .filter(new Predicate<List<PlanTraining>>() {
                    @Override
                    public boolean test(List<PlanTraining> planTrainings) throws Exception {
                        return planTrainings != null && !planTrainings.isEmpty();
                    }
                })
                .flatMap(new Function<List<PlanTraining>, Publisher<List<LessonPlanPostBodyModel>>>() {
                    @Override
                    public Publisher<List<LessonPlanPostBodyModel>> apply(List<PlanTraining> planTrainings) throws Exception {
                        return getService(com.pelrorex.tryfits.common.http.ApiService.class).postPlanTraining(planTrainings);
                    }
                })
                .doOnNext(new Consumer<List<LessonPlanPostBodyModel>>() {
                    @Override
                    public void accept(List<LessonPlanPostBodyModel> lessonPlanPostBodyModels) throws Exception {
                        // doOnNext runs only after a response arrives and before the subscriber's
                        // onNext, so the rows stay in the database if the upload fails.
                        GreenDaoManager.getInstance(getContext()).clearPlanTrains();
                    }
                }),

                new HttpSubscriber<List<LessonPlanPostBodyModel>>(getContext(), TYPE_LOCAL_PLANS, this));

    }

    /**
     * Uses the same upload-then-clear flow for VIP lesson records. The difference is that an empty
     * store completes without emitting, so the filter below never receives an empty list from this
     * source.
     */
    public void syncVipRecords() {
        Flowable<List<VipLessonPlanPostModel>> localFlowable = Flowable.create(new FlowableOnSubscribe<List<VipLessonPlanPostModel>>() {
            @Override
            public void subscribe(FlowableEmitter<List<VipLessonPlanPostModel>> e) throws Exception {
                List<VipLessonTrainRecord> planTrains = GreenDaoManager.getInstance(getContext().getApplicationContext()).loadVipRecords();
                if (planTrains == null || planTrains.isEmpty()) {
                    e.onComplete();
                    return;
                }
                List<VipLessonPlanPostModel> models = new ArrayList<>();
                for (VipLessonTrainRecord record : planTrains) {
                    VipLessonPlanPostModel postModel = new VipLessonPlanPostModel();
                    postModel.setId(record.getPlanId());
                    postModel.setLessonId(record.getLessonId());
                    postModel.setFeedback(record.getFeedback());
                    postModel.setVersion(record.getVersion());
                    postModel.setStartTime(record.getStartTime());
                    postModel.setFinishTime(record.getFinishTime());
                    // The train duration is stored as text. A value that is not a whole number
                    // makes parseInt throw, which fails the whole batch through onError and leaves
                    // every record in place.
                    postModel.setTrainedDuration(Integer.parseInt(record.getTrainDuration()));

                    models.add(postModel);
                }
                e.onNext(models);
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);

        subscribeWithRetry(localFlowable
                .filter(new Predicate<List<VipLessonPlanPostModel>>() {
                    @Override
                    public boolean test(List<VipLessonPlanPostModel> models) throws Exception {
                        return models != null && !models.isEmpty();
                    }
                })
                .flatMap(new Function<List<VipLessonPlanPostModel>, Publisher<List<LessonPlanPostBodyModel>>>() {
                    @Override
                    public Publisher<List<LessonPlanPostBodyModel>> apply(List<VipLessonPlanPostModel> models) throws Exception {
                        return getService(ApiService.class).createVipLessonPlan(models);
                    }
                })
                .doOnNext(new Consumer<List<LessonPlanPostBodyModel>>() {
                    @Override
                    public void accept(List<LessonPlanPostBodyModel> lessonPlanPostBodyModels) throws Exception {
                        // Runs only after the server returns a response, so a failed upload keeps
                        // the VIP records for the next sync.
                        GreenDaoManager.getInstance(getContext().getApplicationContext()).clearVipRecords();
                    }
                }),

                new HttpSubscriber<List<LessonPlanPostBodyModel>>(getContext(), TYPE_VIP_SYNC));
    }

    public void loadNewAchievements() {
        subscribeWithRetry(getService(ApiService.class).getUserAchievements()
                , new HttpSubscriber(getContext(), TYPE_VIP_PLANS, this));
    }

    /**
     * Tells the server that an achievement popup was handled. The overridden notifyResult only
     * logs the success.
     */
    public void acknowledgeAchievement(String id) {

        subscribeCompletable(getService(ApiService.class).unlockAchievement(id),
                new HttpCompletableObserver(getContext(), TYPE_FEEDBACK_DONE, this) {
                    @Override
                    protected void notifyResult(Void aVoid) {
                        Logger.info("弹窗反馈成功");
                    }
                });
    }

    /**
     * Uses the profile cached by loadUserLesson when there is one and otherwise fetches it. Either
     * way applyUserInfo runs with needBind true, so the binding event is published. A fetched
     * profile is not stored in userInfo, so repeated calls keep fetching until loadUserLesson
     * succeeds.
     */
    public void loadCurrentUser() {
        if (userInfo != null) {
            applyUserInfo(userInfo, true);
        } else {
            subscribeWithRetry(getService(ApiService.class).getUserInfo(),
                    new HttpSubscriber<UserInfoBean>(getContext(), TYPE_RUN_RECORDS, this) {
                        @Override
                        public void onNext(UserInfoBean userInfoBean) {
                            applyUserInfo(userInfoBean, true);
                        }
                    });
        }
    }

    /**
     * Saves the profile to preferences on every call. Only when needBind is true does it go on to
     * publish a LessonEvent with code 3 that carries whether binding is needed.
     */
    private void applyUserInfo(UserInfoBean userInfoBean, boolean needBind) {
        Context context = getContext();
        UserPrefs.saveUserInfo(context, userInfoBean, false);

        if (!needBind) {
            return;
        }

        // True only when the SNS type list exists, contains 0 and lacks 7. For example, [0] gives
        // true, while [0, 7] or a null list gives false.
        boolean fitnessBind = userInfoBean.getSnsTypes() != null && userInfoBean.getSnsTypes().contains(0) && !userInfoBean.getSnsTypes().contains(7);
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
        // A stored true here turns the event's flag off: with fitnessBind true and this key true,
        // the event carries false.
        boolean wxIsFirst = preferenceUtils.getBoolean("LOGIN_WECHAT_KEY", false);
        // The third preference key is read only for this log line and does not affect the event.
        Logger.info("需要绑定 梯度微信 :" + fitnessBind + ", 是否是微信第登录第一次打开： " + wxIsFirst + ", 微信登录需要绑定：" + preferenceUtils.getBoolean("BINGING_TD_WECHAT_KEY", false));
        publishMessage(new LessonEvent(3, (fitnessBind && !wxIsFirst)));
    }

    public void bindSns(SNSBindRequest param) {
        subscribeCompletable(getService(ApiService.class).bindSns(param),
                new HttpCompletableObserver(getContext(), TYPE_SNS, this));
    }

    /**
     * Uploads the pending run records. A null read becomes an empty list so the filter can drop it
     * and no request is made.
     */
    public void syncRunRecords() {
        Flowable<List<RunCreateModel>> localFlowable = Flowable.create(new FlowableOnSubscribe<List<RunCreateModel>>() {
            @Override
            public void subscribe(FlowableEmitter<List<RunCreateModel>> e) throws Exception {
                List<RunCreateModel> planTrains = GreenDaoManager.getInstance(getContext()).loadRunCreates();
                if (planTrains == null) {
                    planTrains = new ArrayList<>();
                }
                e.onNext(planTrains);
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);

        subscribeWithRetry(localFlowable
                        .filter(new Predicate<List<RunCreateModel>>() {
                            @Override
                            public boolean test(List<RunCreateModel> runCreateModels) throws Exception {
                                return runCreateModels != null && !runCreateModels.isEmpty();
                            }
                        })
                        .flatMap(new Function<List<RunCreateModel>, Publisher<List<RunRecordResponse>>>() {
                            @Override
                            public Publisher<List<RunRecordResponse>> apply(List<RunCreateModel> runCreateModels) throws Exception {
                                return getService(ApiService.class).uploadRunRecords(runCreateModels);
                            }
                        })
                ,
                new HttpSubscriber<List<RunRecordResponse>>(getContext(), TYPE_ADS) {
                    @Override
                    public void onNext(List<RunRecordResponse> responses) {
                        GreenDaoManager.getInstance(PlanPresenter.this.getContext()).clearRunCreates();
                    }
                }

        );
    }

    public void loadAds() {
        // The two ad position values are OR-ed into one query value, so a single request asks for
        // both slots.
        subscribeWithRetry(getService(ApiService.class).getAds(AdPosition.home.getValue() | AdPosition.box.getValue()),
                new HttpSubscriber(getContext(), TYPE_RUN_SYNC, this));
    }
}
