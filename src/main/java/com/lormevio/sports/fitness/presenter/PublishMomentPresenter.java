/*
 * Posts a moment with optional text, training id, image and location as one multipart form. Both
 * public entry points call publish, which builds the form inside Flowable.create when subscribed
 * and then sends it with postMoment from the shared ApiService. The result is reported under
 * CODE_PUBLISH.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.http.ApiService;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.utils.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.reactivestreams.Publisher;

public class PublishMomentPresenter  extends BaseViewModel{

    public static final int  CODE_PUBLISH = 3;
    /**
     * This is the upper bound passed to compressImage: 3 × 1024 × 1024 = 3,145,728 bytes.
     */
    private static int maxImageBytes = 3 * 1024 * 1024; //3M

    public void publishWithIndex(String content, String trainId, String file, int index, String cityCode, String cityName, LatLonPoint mLatLonPoint) {
        // The index is sent as the target id in text form, so index 5 becomes "5". publishMoment
        // passes null instead, which postMoment receives as an empty string.
        String targetId = String.valueOf(index);
        publish(content, trainId, file, targetId, cityCode, cityName, mLatLonPoint);
    }

    public void publishMoment(String content, String trainId, String file, String cityCode, String cityName, LatLonPoint mLatLonPoint) {
        publish(content, trainId, file, null, cityCode, cityName, mLatLonPoint);
    }

    private void publish(String content, String trainId, String file, String targetId, String cityCode, String cityName, LatLonPoint mLatLonPoint) {

        subscribeWithRetry(Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> emitter) throws Exception {
                Logger.info("PublishActionActivity", "thread name = " + Thread.currentThread().getName());
                byte[] imageBytes = null;
                // Only a non-empty path is compressed. With no path, or when compression returns
                // null, the form carries no file part.
                if (!TextUtils.isEmpty(file)) {
                    imageBytes = FileUtils.compressImage(getContext(), file, maxImageBytes);
                }
                // Null or empty content and trainId are sent as empty strings, so both fields are
                // always present in the form.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("content", !TextUtils.isEmpty(content) ? content : "")
                        .addFormDataPart("trainId", !TextUtils.isEmpty(trainId) ? trainId : "");
                // The four location fields are added only when a point is given, with cityCode and
                // cityName passed as they are.
                if (mLatLonPoint!=null) {
                    builder.addFormDataPart("cityCode",cityCode)
                        .addFormDataPart("cityName",cityName)
                        .addFormDataPart("latitude",mLatLonPoint.getLatitude() + "")
                        .addFormDataPart("longitude",mLatLonPoint.getLongitude() + "");
                }
                if (imageBytes != null) {
                    builder.addFormDataPart("file", "actionfile", RequestBody.create(MediaType.parse("image/jpeg"), imageBytes));
                }
                // Exactly one form is emitted before the source completes, so the ERROR
                // backpressure strategy never meets a second item.
                emitter.onNext(builder.build());
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR).flatMap(new Function<RequestBody, Publisher<MomentModel>>() {
            @Override
            public Publisher<MomentModel> apply(RequestBody articleBody) throws Exception {
                return getSharedService(ApiService.class).postMoment(TextUtils.isEmpty(targetId) ? "" : targetId, articleBody);
            }
        }), new HttpSubscriber<MomentModel>(getContext(), CODE_PUBLISH,this));
    }
}
