/*
 * Handles run data in three ways: uploading a batch of created runs, publishing a run as a moment
 * with an optional image, and saving all locally collected run data through ObjectBoxManager.
 * Network results go to HttpSubscriber under the codes below. The local save is wrapped in a
 * Flowable so it is reported the same way as a request.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.objectBox.ObjectBoxManager;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.RunCreateModel;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.FileUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

import java.util.List;

public class RunPresenter extends BaseViewModel {
    /**
     * The values are CODE_RUN_UPLOAD 1, CODE_RUN_MAX 4, CODE_RUN_SAVE 5 and CODE_RUN_SYNC 6. The
     * last two are derived from CODE_RUN_UPLOAD, so changing it moves them too.
     */
    public static final int CODE_RUN_UPLOAD = 1;
    public static final int CODE_RUN_MAX = 4;
    public static final int CODE_RUN_SAVE = CODE_RUN_UPLOAD + 4;
    public static final int CODE_RUN_SYNC = CODE_RUN_UPLOAD + 5;

    /**
     * The caller picks the code, so the results of separate batches can be told apart.
     */
    public void uploadRuns(final List<RunCreateModel> models, final int code) {
        ApiService service = getService(ApiService.class);
        subscribeRequest(service.createRunRecords(models), new HttpSubscriber(getContext(), code, this));
    }

    public void publishRun(final String fileName, final boolean isPrivate, final String runId, final String content) {
        Flowable<RequestBody> imageObserver = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> emitter) throws Exception {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // A null content falls back to an empty string, and isPrivate is sent in the
                // protect field as the text true or false.
                builder.addFormDataPart("content", content == null ? "" : content).addFormDataPart("runId", "" + runId).addFormDataPart("protect", "" + isPrivate);
                if (!TextUtils.isEmpty(fileName)) {
                    // The image is capped at 3 × 1024 × 1024 = 3,145,728 bytes. It is added only
                    // when a path is given and compression returns bytes.
                    byte[] imageBytes = FileUtils.compressImage(getContext(), fileName, 3 * 1024 * 1024);
                    if (imageBytes != null) {
                        builder.addFormDataPart("file", "runImg", RequestBody.create(MediaType.parse("image/jpeg"), imageBytes));
                    }
                }
                emitter.onNext(builder.build());
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR);

        Flowable<MomentModel> publishObserver = imageObserver.flatMap(new Function<RequestBody, Publisher<MomentModel>>() {
            @Override
            public Publisher<MomentModel> apply(RequestBody multipartBody) throws Exception {
                return getService(ApiService.class).createRunMoment(multipartBody);
            }
        });
        // The moment result is reported under CODE_RUN_MAX (4).
        subscribeWithRetry(publishObserver, new HttpSubscriber<MomentModel>(getContext(), CODE_RUN_MAX, this));
    }

    public void onRunSplits(List<RunSplitModel> splitModels) {

    }

    public void saveRunData() {
        subscribeWithRetry(buildSaveFlowable(), new HttpSubscriber<String>(getContext(), CODE_RUN_SYNC, this));
    }

    private Flowable<String> buildSaveFlowable() {
        // The save runs inside create, so it happens only once the Flowable is subscribed. An
        // exception thrown there reaches the subscriber as an error, and on success the empty
        // string is the single item.
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                ObjectBoxManager.newInstance(getContext()).saveAllRunCollectionDatas();
                emitter.onNext("");
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR);
    }

}
