/*
 * Uploads training data: plan trainings to the shared service, a training moment as a multipart
 * form with location fields, and VIP lesson training records. uploadTrainRecord saves the record
 * locally, maps it to a one-element list of VipLessonPlanPostModel, publishes that list in a
 * LessonEvent, and then posts it. uploadVipLessonPlans posts an already built list under the same
 * request code. convertPlanTrainsToTrainings first writes the PlanTrains to the database, then
 * turns it into a single PlanTraining whose content is parsed from JSON.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.request.VipLessonPlanPostModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.RequestDatas.FeedbackData;
import com.pelrorex.tryfits.common.data.RequestDatas.PlanTraining;
import com.pelrorex.tryfits.common.data.ResponseDatas.LessonPlanPostBodyModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.PlanTrains;
import com.pelrorex.tryfits.common.db.entity.VipLessonTrainRecord;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

public class TrainingPlanPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_TRAIN_PLAN_UPLOAD = 0;

    public static final int REQUEST_CODE_TRAIN_MOMENT_POST = 3;

    public static final int REQUEST_CODE_TRAIN_RECORD_SAVE = 4;

    public static final int REQUEST_CODE_TRAIN_PUBLISH = 5;

    public void uploadTrainingPlans(final List<PlanTraining> data) {
        // The call goes to the common ApiService type, not this app's ApiService.
        Flowable<?> postPlanFlowable = getService(com.pelrorex.tryfits.common.http.ApiService.class).postPlanTraining(data);
        subscribeRequest(postPlanFlowable, new HttpSubscriber<Object>(getContext(),
                REQUEST_CODE_TRAIN_PLAN_UPLOAD, this));
    }

    public void postTrainingMoment(final String trainId, final String cityCode,
                                   final String cityName, final String longitude, final String latitude) {
        Flowable<RequestBody> bodyFlowable = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> e) throws Exception {
                // A null or empty trainId is sent as an empty string; the city and coordinate
                // values are passed as given.
                RequestBody articleBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("trainId", TextUtils.isEmpty(trainId) ? "" : trainId)
                        .addFormDataPart("cityCode", cityCode)
                        .addFormDataPart("cityName", cityName)
                        .addFormDataPart("latitude", latitude)
                        .addFormDataPart("longitude", longitude).build();
                e.onNext(articleBody);
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);

        Flowable<MomentModel> momentModelFlowable = bodyFlowable.flatMap(new Function<RequestBody, Publisher<MomentModel>>() {
            @Override
            public Publisher<MomentModel> apply(RequestBody articleBody) throws Exception {
                String token = "";
                return getSharedService(com.pelrorex.tryfits.common.http.ApiService.class)
                        .postMoment(token, articleBody);
            }
        });
        // The moment result is reported under REQUEST_CODE_TRAIN_MOMENT_POST (3).
        subscribeWithRetry(momentModelFlowable, new HttpSubscriber<Object>(getContext(), REQUEST_CODE_TRAIN_MOMENT_POST, this));
    }

    public List<PlanTraining> convertPlanTrainsToTrainings(PlanTrains planTrains) {
        // A null input returns null rather than an empty list, so callers must check for it.
        if (planTrains == null) {
            return null;
        }
        // Conversion has a side effect: the PlanTrains is written to the database before anything
        // is built.
        GreenDaoManager.getInstance(getContext()).updatePlanTrains(planTrains);
        PlanTraining training = new PlanTraining(planTrains.getPlanId(), planTrains.getLessonId(),
                planTrains.getPlanUpId(), planTrains.getVersion(), planTrains.getData(),
                planTrains.getStartTime(), planTrains.getFinishTime(), planTrains.getFeedback(), null);
        // content is parsed as a JSON array of FeedbackData; Gson returns null for a null string,
        // which leaves the training with null content.
        ArrayList<FeedbackData> feedbackData = new Gson().fromJson(planTrains.getContent(),
                new TypeToken<ArrayList<FeedbackData>>() {
                }.getType());
        training.setContent(feedbackData);
        ArrayList<PlanTraining> trainings = new ArrayList<>();
        trainings.add(training);
        return trainings;
    }

    public void uploadTrainRecord(VipLessonTrainRecord record) {
        // A null record returns before any database write, event or request.
        if (record == null) return;
        Flowable<List<VipLessonPlanPostModel>> flowable = Flowable.just(record)
                .map(new Function<VipLessonTrainRecord, List<VipLessonPlanPostModel>>() {
                    @Override
                    public List<VipLessonPlanPostModel> apply(VipLessonTrainRecord record) throws Exception {
                        // The local save runs inside map, so it happens only when the chain is
                        // subscribed, and again on every new subscription.
                        GreenDaoManager.getInstance(getContext()).saveVipRecord(record);
                        List<VipLessonPlanPostModel> data = new ArrayList<>();
                        VipLessonPlanPostModel postModel = new VipLessonPlanPostModel();
                        postModel.setId(record.getPlanId());
                        postModel.setLessonId(record.getLessonId());
                        postModel.setStartTime(record.getStartTime());
                        postModel.setFinishTime(record.getFinishTime());
                        postModel.setVersion(record.getVersion());
                        postModel.setFeedback(record.getFeedback());
                        // trainDuration is stored as a String and parsed here, so "95" becomes 95.
                        // A null or non-numeric value throws NumberFormatException, which ends the
                        // stream with an error before the event or the post.
                        postModel.setTrainedDuration(Integer.parseInt(record.getTrainDuration()));
                        data.add(postModel);
                        return data;
                    }
                });

        final Flowable<List<LessonPlanPostBodyModel>> postFlowable = flowable.concatMap(new Function<List<VipLessonPlanPostModel>, Publisher<List<LessonPlanPostBodyModel>>>() {
            @Override
            public Publisher<List<LessonPlanPostBodyModel>> apply(List<VipLessonPlanPostModel> recordList) throws Exception {
                // The event is published before the request is sent, so listeners receive the list
                // even if the post later fails.
                publishMessage(new LessonEvent(REQUEST_CODE_TRAIN_PUBLISH, recordList));
                return getService(ApiService.class).createVipLessonPlan(recordList);
            }
        });
        // Both upload paths report under REQUEST_CODE_TRAIN_RECORD_SAVE (4);
        // REQUEST_CODE_TRAIN_PUBLISH only marks the event published before sending.
        subscribeWithRetry(postFlowable, new HttpSubscriber<Object>(getContext(), REQUEST_CODE_TRAIN_RECORD_SAVE, this));
    }

    /**
     * Posts the given models directly, without the local save or the pre-send event of
     * uploadTrainRecord.
     */
    public void uploadVipLessonPlans(List<VipLessonPlanPostModel> models) {
        Flowable<List<LessonPlanPostBodyModel>> postPlanFlowable =
                getService(ApiService.class).createVipLessonPlan(models);
        subscribeWithRetry(postPlanFlowable, new HttpSubscriber<Object>(getContext(),
                REQUEST_CODE_TRAIN_RECORD_SAVE, this));
    }
}
