/*
 * Sends requests for editing an article answer: loading it, posting markdown for a source,
 * updating markdown with a version number, and uploading a head image. Each public method builds
 * its request from a service and hands it to a BaseViewModel subscribe helper. That helper gets an
 * observer carrying one of this class's request codes, so callers tell results apart by code. The
 * image upload runs in stages. A Flowable builds a multipart form from the compressed image,
 * flatMap sends it to the shared createResource call, and the subscriber pairs the returned source
 * URL with image bytes in a LessonEvent.
 */
package com.lormevio.sports.fitness.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.common.NamedBytes;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.SourceResponse;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.FileUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ArticleMarkdownPresenter extends BaseViewModel {

    /**
     * Codes 0 to 3 are distinct only within this presenter; the other presenters reuse the same
     * numbers, so a code identifies a result only together with the presenter that sent it.
     */
    public static final int REQUEST_CODE_ANSWER_LOAD = 0;

    public static final int REQUEST_CODE_MARKDOWN_UPDATE = 1;

    public static final int REQUEST_CODE_VERSION_UPDATE = 2;

    public static final int REQUEST_CODE_HEAD_IMAGE = 3;

    public void loadAnswer(String articleId) {
        // The load goes through subscribeWithRetry, so a failed call may be sent again.
        subscribeWithRetry(getService(ApiService.class).getAnswerEdit(articleId), new HttpSubscriber<Object>(getContext(), REQUEST_CODE_ANSWER_LOAD, this));
    }

    /**
     * markdownContent is sent even when content is null or empty, unlike updateAnswer.
     */
    public void postAnswer(String sourceId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("markdownContent", content);
        subscribeCompletable(getService(ApiService.class).postAnswer(sourceId, params), new HttpCompletableObserver(getContext(), REQUEST_CODE_MARKDOWN_UPDATE, this));
    }

    public void updateAnswer(String articleId, String content, int version) {
        Map<String, Object> params = new HashMap<>();
        // Null or empty content leaves markdownContent out, so the call can carry only the
        // version; for example updateAnswer(id, "", 3) sends just {version=3}.
        if (!TextUtils.isEmpty(content)) {
            params.put("markdownContent", content);
        }
        // The int version is boxed into the map, which is why params is Map<String, Object> here
        // and Map<String, String> in postAnswer.
        params.put("version", version);
        // Completion is reported under REQUEST_CODE_VERSION_UPDATE (2), not
        // REQUEST_CODE_MARKDOWN_UPDATE.
        subscribeCompletable(getService(ApiService.class).updateAnswer(articleId, params), new HttpCompletableObserver(getContext(), REQUEST_CODE_VERSION_UPDATE, this));
    }

    /**
     * path is tried first; uri is only resolved to a path when path is null or empty.
     */
    public void uploadHeadImage(Uri uri, String path) {
        Flowable<RequestBody> articleImageFlowable = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> e) throws Exception {
                // The image is read and compressed when the Flowable is subscribed, not when
                // uploadHeadImage is called.
                byte[] bytes = loadImageBytes(uri, path);
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", "11");
                // If no image bytes could be loaded, the form still goes out with only the type=11
                // part and no file part.
                if (bytes != null) {
                    builder.addFormDataPart("file", "headimage", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
                }
                RequestBody articleBody = builder.build();
                e.onNext(articleBody);
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);
        // articleImageFlowable emits exactly one body, so flatMap makes one createResource call
        // per subscription.
        Flowable<SourceResponse> sourceFlowable = articleImageFlowable.flatMap(new Function<RequestBody, Publisher<SourceResponse>>() {
            @Override
            public Publisher<SourceResponse> apply(RequestBody articleBody) throws Exception {
                return getSharedService(com.pelrorex.tryfits.common.http.ApiService.class).createResource(articleBody);
            }
        });
        subscribeWithRetry(sourceFlowable, new HttpSubscriber<Object>(getContext(), REQUEST_CODE_HEAD_IMAGE, this) {

            @Override
            public void onNext(Object o) {
                // The cast holds because sourceFlowable only emits SourceResponse items.
                handleSource((SourceResponse) o);
            }

            public void handleSource(SourceResponse response) {
                // The image is loaded and compressed again here rather than reusing the bytes that
                // were uploaded, so the event carries a fresh read of the same uri or path.
                byte[] bytes = loadImageBytes(uri, path);
                publishMessage(new LessonEvent(REQUEST_CODE_HEAD_IMAGE,
                        new NamedBytes(response.getSourceUrl(), bytes)));
            }
        });

    }

    /**
     * Returns null when neither path nor uri yields a path, or when compression throws
     * IOException; the exception is printed and swallowed, so callers only see null.
     */
    private byte[] loadImageBytes(Uri uri, String path) {
        byte[] bytes = null;
        if (TextUtils.isEmpty(path)) {
            path = FileUtils.getPathFromUri(getContext(), uri);
        }
        if (!TextUtils.isEmpty(path)) {
            try {
                bytes = FileUtils.compressImageToDefaultSize(path, getContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

}
