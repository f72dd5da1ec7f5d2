/*
 * Sends lesson, plan, resource and action requests through ApiService and hands each stream to an
 * HttpSubscriber or HttpCompletableObserver built with one of the TYPE_ constants, so listeners
 * can tell the replies apart by that number. Some methods combine two requests with Flowable.zip
 * into one value. loadPlanActions first filters the plan's action ids through the local
 * GreenDaoManager store, and only the ids left over reach the server. Downloads go through a
 * FileDownloader that setContext creates, so setContext has to run before downloadResources or
 * clearDisposables, because both dereference that field. Download progress, pause and completion
 * are all reported under TYPE_DOWNLOAD, and completion also writes the plan's and lesson's sources
 * to the database.
 */
package com.pelrorex.tryfits.common.presenter;

import android.content.Context;

import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ActionIsNewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseResourceData;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Lesson;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonFreeResponse;
import com.pelrorex.tryfits.common.data.ResponseDatas.Plan;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.MusicSource;
import com.pelrorex.tryfits.common.db.entity.PlanSourceData;
import com.pelrorex.tryfits.common.download.DownloadListener;
import com.pelrorex.tryfits.common.download.DownloadProgress;
import com.pelrorex.tryfits.common.download.FileDownloader;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.PlanUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LessonPresenter extends BaseViewModel {
    /**
     * Request-type numbers that are passed to the subscribers and events. loadLessonByDate,
     * loadLesson, loadLessonWithFree and loadLessonCached all share TYPE_LESSON, so their replies
     * can't be told apart by type alone.
     */
    public static final int TYPE_LESSON = 0;
    public static final int TYPE_PLAN = 1;
    public static final int TYPE_PLAN_COURSES = 2;
    public static final int TYPE_RESOURCES = 3;
    public static final int TYPE_DOWNLOAD = 4;
    public static final int TYPE_ACTIONS = 5;
    public static final int TYPE_PLAN_ACTIONS = 6;
    public static final int TYPE_NEW_ACTIONS = 7;
    public static final int TYPE_UNUSED = 8 ;

    /**
     * Null until setContext runs. downloadResources sets a new callback on it each time, and
     * clearDisposables cancels it.
     */
    private FileDownloader downloader;

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        downloader = new FileDownloader(context);

    }

    public void loadLessonByDate(String date,int page ){
        ApiService service = getService(ApiService.class);
        subscribeWithRetry(service.getLessonPlanByDate(date,page),new HttpSubscriber(getContext(),TYPE_LESSON,this));

    }

    /**
     * When withFree is false this is exactly loadLesson. Otherwise the detail and free-status
     * requests are zipped, so one lesson is emitted only after both have answered.
     */
    public void loadLessonWithFree(String id,boolean fl,boolean withFree){
        if (!withFree){
            loadLesson(id,fl);
        } else {
            ApiService service = getService(ApiService.class);
            subscribeWithRetry(Flowable.zip(service.getLessonDetail(id,fl),
                    service.getFreeLesson(id).onErrorResumeNext(new Function<Throwable, Publisher<? extends LessonFreeResponse>>() {
                        @Override
                        public Publisher<? extends LessonFreeResponse> apply(Throwable throwable) throws Exception {
                            return Flowable.just(new LessonFreeResponse());
                        }
                    }),new BiFunction<Lesson, LessonFreeResponse, Lesson>() {
                        @Override
                        public Lesson apply(Lesson lesson, LessonFreeResponse lessonFreeResponse) throws Exception {
                            // The lesson from the detail request is changed in place and passed
                            // on, not copied.
                            lesson.setFree(lessonFreeResponse.isFree());
                            return lesson;
                        }
                    }),new HttpSubscriber(getContext(),TYPE_LESSON,this));
        }
    }

    public void loadLesson(String id,boolean fl){
        ApiService service = getService(ApiService.class);
        subscribeWithRetry(service.getLessonDetail(id,fl),new HttpSubscriber(getContext(),TYPE_LESSON,this));
    }

    /**
     * Reports under TYPE_PLAN.
     */
    public void addFavourite(String id){
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.addFavourite(id),new HttpCompletableObserver(getContext(),TYPE_PLAN,this));
    }

    /**
     * Reports under TYPE_PLAN_COURSES.
     */
    public void removeFavourite(String id){
        ApiService service = getService(ApiService.class);
        subscribeCompletable(service.removeFavourite(id),new HttpCompletableObserver(getContext(),TYPE_PLAN_COURSES,this));
    }

    public void loadResources(Lesson lesson, Plan plan,boolean fl){
        ApiService service = getService(ApiService.class);
        // An error from either resource request fails the whole zipped stream, because neither
        // source has a fallback here.
        subscribeWithRetry(Flowable.zip(
                service.getLessonResources(lesson.getId(),lesson.getCid(),lesson.getVersion(),fl),
                service.getPlanResources(plan.getId(),plan.getUpId(),plan.getVersion(),fl),new BiFunction<List<FileResourceResponse>, List<FileResourceResponse>, CourseResourceData>() {
                    @Override
                    public CourseResourceData apply(List<FileResourceResponse> fileResourceResponses, List<FileResourceResponse> fileResourceResponses2) throws Exception {
                        // The plan's list goes first into CourseResourceData and the lesson's list
                        // second, the reverse of the zip's argument order.
                        return new CourseResourceData(fileResourceResponses2,fileResourceResponses);
                    }
                }),
                new HttpSubscriber(getContext(),TYPE_RESOURCES,this));

    }

    public void downloadResources(final List<FileResourceResponse>  responses,final List<PlanSourceData> datas, final Plan plan, final boolean muscic, final Lesson lesson){
        // A zero-delay timer observed on the IO scheduler moves the callback setup and the
        // download start off the caller's thread. Its disposable is kept, so clearing disposables
        // drops it.
        addDisposable(Flowable.timer(0l,TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                downloader.setCallback(new DownloadListener() {
                    @Override
                    public void onPause() {
                        // A pause is reported as a failure: an error under TYPE_DOWNLOAD, then a
                        // state event with false.
                        postError(new ApiResult(TYPE_DOWNLOAD,"下载失败"));
                        postState(new StatusEvent(TYPE_DOWNLOAD,false));
                    }

                    @Override
                    public void onComplete() {
                        // Nothing is persisted until the whole download completes. The plan source
                        // rows are written first, then a MusicSource built from the plan's bgm
                        // fields, then the lesson's source URL, but only when muscic is true. The
                        // event and a false state close the download after that.
                        GreenDaoManager dao = GreenDaoManager.getInstance(getContext());
                        dao.savePlanSourceData(datas);
                        dao.saveMusicSource(new MusicSource(plan.getBgmId(),plan.getBgmName(),plan.getBgmMd5(),plan.getBgm()));
                        if (muscic){
                            dao.saveLessonSource(lesson.getSourceUrl());
                        }
                        publishMessage(new LessonEvent(TYPE_DOWNLOAD));
                        postState(new StatusEvent(TYPE_DOWNLOAD,false));
                    }

                    @Override
                    public void onProgress(DownloadProgress total) {
                        // Each progress report posts a true state that carries the running total.
                        postState(new StatusEvent(TYPE_DOWNLOAD,true,total));
                    }
                });
                downloader.download(responses);
            }
        }));
    }

    public void loadActions(String id,String from,String to){
        ApiService service = getService(ApiService.class);
        // The value 50 is fixed as the second argument. Only the plan id and the from/to range
        // come from the caller.
        subscribeWithRetry(service.getPlanMoments(id,50,from,to),new HttpSubscriber(getContext(),TYPE_ACTIONS,this));
    }

    /**
     * The database check happens before any network call. If no ids remain after filtering, the
     * flow ends without a request.
     */
    public void loadPlanActions(final Plan plan){
        subscribeWithRetry(Flowable.just(plan).flatMap(new Function<Plan, Publisher<List<String>>>() {
            @Override
            public Publisher<List<String>> apply(Plan plan) throws Exception {
                List<String> ids = PlanUtils.getActionIds(plan);
                List<String> unused = GreenDaoManager.getInstance(getContext()).filterNewActions(ids);
                // A null from filterNewActions is treated as an empty list, which the next step
                // reads as "nothing to check".
                return Flowable.just(unused == null ? new ArrayList<String>() : unused);
            }
        }).filter(new Predicate<List<String>>() {
            @Override
            public boolean test(List<String> strings) throws Exception {
                // An empty list publishes the plan from updateActionStates(plan, null) and posts a
                // false state right here. The item is then dropped, so checkActionsNew is not
                // called and the HttpSubscriber receives no value.
                boolean complete = strings.isEmpty();
                if (complete){
                    publishMessage(new LessonEvent(TYPE_PLAN_ACTIONS, PlanUtils.updateActionStates(plan,null)));
                  postState(new StatusEvent(TYPE_PLAN_ACTIONS,false));
                }
                return !complete;
            }
        }).flatMap(new Function<List<String>, Publisher<List<ActionIsNewModel>>>() {
            @Override
            public Publisher<List<ActionIsNewModel>> apply(List<String> strings) throws Exception {
                return getService(ApiService.class).checkActionsNew(strings);
            }
        }).map(new Function<List<ActionIsNewModel>, Plan>() {
            @Override
            public Plan apply(List<ActionIsNewModel> models) throws Exception {
                // The server's answers are saved first and then applied to the plan's action
                // states. The updated plan goes to the subscriber under TYPE_PLAN_ACTIONS.
                GreenDaoManager.getInstance(getContext()).saveActions(models);
                return PlanUtils.updateActionStates(plan,models);
            }
        }),new HttpSubscriber(getContext(),TYPE_PLAN_ACTIONS,this));
    }

    public void loadNewActions(String id){
        ApiService service = getService(ApiService.class);
        // Unlike the other loaders, this one uses subscribeRequest rather than subscribeWithRetry.
        subscribeRequest(service.getAction(id),new HttpSubscriber(getContext(),TYPE_NEW_ACTIONS,this));
    }

    public void loadLessonCached(String date,boolean cached){
        ApiService service = getService(ApiService.class);
        subscribeWithRetry(service.getVipLessonPlan(date,cached),new HttpSubscriber(getContext(),TYPE_LESSON,this));
    }

    @Override
    public void clearDisposables() {
        super.clearDisposables();
        downloader.cancel();
    }

}
