/*
 * Uploads an avatar image chosen by Uri as a multipart form and reports the outcome under one of
 * two types. Both entry points resolve and compress the image inside a Flowable and post the form
 * to createResource on the shared service. uploadAvatar then sends the returned source URL to
 * updateUser and publishes a LessonEvent when the chain completes. uploadAvatarSilently stops
 * after the upload and hands the SourceResponse straight to its subscriber.
 */
package com.lormevio.sports.fitness.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.SourceResponse;
import com.pelrorex.tryfits.common.http.ApiService;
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

public class AvatarPresenter extends BaseViewModel {
    public static final int TYPE_UPLOAD_FIRST = 0;
    public static final int TYPE_UPLOAD_SILENT = 1;


    /**
     * Runs as a chain of three steps: build the form body, upload it, then update the user profile
     * with the returned URL. Any failing step ends the chain before the later ones run.
     */
    public void uploadAvatar(final Uri uri) {
        Flowable<RequestBody> dataFlowable = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> emitter) throws Exception {
                // When no path is resolved, compression is skipped and body stays null.
                String picPath = FileUtils.getPathFromUri(getContext(), uri);
                byte[] body = null;
                if (!TextUtils.isEmpty(picPath))
                    body = FileUtils.compressImageToDefaultSize(picPath, getContext());

                // Begins with a form that holds only the type field, so a request is still sent
                // when the image could not be read or compressed. It is replaced below whenever
                // bytes exist.
                RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "0").build();
                if (body != null)
                    requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "0").addFormDataPart("file", "headimage", RequestBody.create(MediaType.parse("image/jpeg"), body)).build();
                // Emits one body and then completes, so each concatMap stage below runs once per
                // call.
                emitter.onNext(requestBody);
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR);

        Flowable<Void> requestPublishSource = dataFlowable.concatMap(new Function<RequestBody, Publisher<SourceResponse>>() {
            @Override
            public Publisher<SourceResponse> apply(RequestBody requestBody) throws Exception {
                // The upload goes through getSharedService, while the profile update below uses
                // the app's own ApiService through getService.
                return getSharedService(ApiService.class).createResource(requestBody);
            }
        }).concatMap(new Function<SourceResponse, Publisher<Void>>() {

            @Override
            public Publisher<Void> apply(SourceResponse sourceResponse) throws Exception {
                UserUpdateRequest request = new UserUpdateRequest();
                // An empty source URL leaves the avatar unset in the request, but updateUser is
                // still called.
                if (!TextUtils.isEmpty(sourceResponse.getSourceUrl()))
                    request.setAvatar(sourceResponse.getSourceUrl());
                // The update is converted with toFlowable so it can be returned from concatMap.
                return getService(com.lormevio.sports.fitness.api.ApiService.class).updateUser(request).toFlowable();
            }
        });
        subscribeWithRetry(requestPublishSource, new HttpSubscriber<Void>(getContext(), TYPE_UPLOAD_FIRST, this) {
            @Override
            public void onComplete() {
                // super.onComplete runs first, so the subscriber's normal completion handling
                // happens before the LessonEvent is published.
                super.onComplete();
                publishMessage(new LessonEvent(TYPE_UPLOAD_FIRST));
            }
        });
    }

    /**
     * Repeats the body-building steps of uploadAvatar but ends after createResource. The
     * SourceResponse reaches the subscriber under TYPE_UPLOAD_SILENT, and no user update or
     * LessonEvent follows.
     */
    public void uploadAvatarSilently(final Uri uri) {
        Flowable<RequestBody> dataFlowable = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> emitter) throws Exception {
                String picPath = FileUtils.getPathFromUri(getContext(), uri);
                byte[] body = null;
                if (!TextUtils.isEmpty(picPath))
                    body = FileUtils.compressImageToDefaultSize(picPath, getContext());

                RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "0").build();
                if (body != null)
                    requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "0").addFormDataPart("file", "headimage", RequestBody.create(MediaType.parse("image/jpeg"), body)).build();
                emitter.onNext(requestBody);
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR);

        Flowable<SourceResponse> requestPublishSource = dataFlowable.concatMap(new Function<RequestBody, Publisher<SourceResponse>>() {
            @Override
            public Publisher<SourceResponse> apply(RequestBody requestBody) throws Exception {
                return getSharedService(ApiService.class).createResource(requestBody);
            }
        });
        // Uses subscribeRequest, not subscribeWithRetry as uploadAvatar does.
        subscribeRequest(requestPublishSource, new HttpSubscriber(getContext(), TYPE_UPLOAD_SILENT, this));
    }
}
