/*
 * Sends a feedback message with any number of images as one multipart form. The item list is
 * wrapped in a Flowable and turned into a form by reading every image as bytes. The form is then
 * posted through ApiService.sendFeedback, and completion is reported as a LessonEvent under
 * CODE_UPLOAD.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.CreateImageItemUtils;
import com.pelrorex.tryfits.common.utils.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadPresenter extends BaseViewModel {
    public static final int CODE_UPLOAD = 0;

    public void uploadImages(String message, List<CreateImageItemUtils.ImageItem> imageItems) {
        // A null list becomes an empty one, so the later steps always get a list. With no images
        // the form still carries the msg field.
        subscribeRequest(Flowable.just(imageItems == null || imageItems.isEmpty() ? new ArrayList<CreateImageItemUtils.ImageItem>() : imageItems)
                .flatMap(new Function<List<CreateImageItemUtils.ImageItem>, Publisher<MultipartBody>>() {
                    @Override
                    public Publisher<MultipartBody> apply(List<CreateImageItemUtils.ImageItem> imageItems) throws Exception {
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("msg", message);
                        ArrayList<byte[]> bytes = FileUtils.readImagesAsBytes(imageItems);

                        if (bytes != null && bytes.size() > 0) {
                            // Each image becomes its own part named file, with a filename built
                            // from its position. For example, three images give file0, file1 and
                            // file2, all sent as image/jpeg.
                            for (int idx = 0; idx < bytes.size(); idx++) {
                                byte[] imgBytes = bytes.get(idx);
                                builder.addFormDataPart("file", "file" + idx, RequestBody.create(MediaType.parse("image/jpeg"), imgBytes));
                            }
                        }
                        return Flowable.just(builder.build());
                    }
                }).flatMap(new Function<MultipartBody, Publisher<Void>>() {
                    @Override
                    public Publisher<Void> apply(MultipartBody multipart) throws Exception {
                        return getService(ApiService.class).sendFeedback(multipart).toFlowable();
                    }
                }), new HttpSubscriber<Void>(getContext(), CODE_UPLOAD, this) {
            @Override
            public void onComplete() {
                // super.onComplete runs first so the base subscriber finishes its own handling,
                // and only then is the success event published. RxJava 2 forbids null items, so a
                // Publisher of Void can only complete or fail, which makes completion the sole
                // success signal.
                super.onComplete();
                publishMessage(new LessonEvent(CODE_UPLOAD));
            }
        });
    }
}
