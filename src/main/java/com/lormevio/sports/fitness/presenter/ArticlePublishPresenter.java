/*
 * Publishes and updates articles, uploads a cover image, loads one article, and saves an article
 * draft to the local database. Publish and update build a multipart form at subscription time from
 * an optional compressed image plus title, content and tag parts. They then concatMap that form
 * into the create or update call, and on completion publish a LessonEvent carrying only the
 * request code. The cover upload sends a form to the shared createResource call and publishes the
 * returned URL with reloaded image bytes. Drafts are copied into an ArticleEditModel and written
 * by GreenDaoManager inside a Flowable that emits a fixed success message.
 */
package com.lormevio.sports.fitness.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.common.NamedBytes;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.SourceResponse;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;
import com.pelrorex.tryfits.common.utils.FileUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.io.IOException;
import java.util.List;

public class ArticlePublishPresenter extends BaseViewModel {

    public static final int REQUEST_CODE_ARTICLE_PUBLISH = 0;

    public static final int REQUEST_CODE_ARTICLE_UPDATE = 1;

    public static final int REQUEST_CODE_ARTICLE_UPLOAD_IMAGE = 2;

    public static final int REQUEST_CODE_ARTICLE_DRAFT_SAVE = 3;

    public static final int REQUEST_CODE_ARTICLE_EDIT = 4;

    /**
     * imagePath may be null or empty, which sends no file part; tags may be null, which sends no
     * tag parts.
     */
    public void publishArticle(final String imagePath, final String title, final List<String> tags, final String content) {
        Flowable<RequestBody> articleImageFlowable = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> e) throws Exception {
                byte[] bytes = null;
                if (!TextUtils.isEmpty(imagePath)) {
                    // An IOException from compression is not caught here, so Flowable.create
                    // passes it to the subscriber's onError instead of sending the form without an
                    // image as loadImageBytes would.
                    bytes = FileUtils.compressImageToDefaultSize(imagePath, getContext());
                }
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                if (bytes != null) {
                    builder.addFormDataPart("file", "headimage", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
                }
                builder.addFormDataPart("title", title);
                builder.addFormDataPart("content", content);
                if (tags != null) {
                    // Each tag becomes its own part under the same name "tag", so ["run", "yoga"]
                    // yields two parts rather than one joined value.
                    for (String tag : tags) {
                        builder.addFormDataPart("tag", tag);
                    }
                }
                e.onNext(builder.build());
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);
        // The stream is typed Void, and RxJava 2 allows no null items, so it can only complete or
        // fail; success is therefore seen in onComplete, not onNext.
        Flowable<Void> updateMarkdownFlowable = articleImageFlowable.concatMap(new Function<RequestBody, Publisher<Void>>() {
            @Override
            public Publisher<Void> apply(RequestBody articleBody) throws Exception {
                return getService(ApiService.class).createArticle(articleBody).toFlowable();
            }
        });
        subscribeWithRetry(updateMarkdownFlowable, new HttpSubscriber<Void>(getContext(), REQUEST_CODE_ARTICLE_PUBLISH, this) {
            @Override
            public void onComplete() {
                // The base completion handling runs before the event is published.
                super.onComplete();
                publishMessage(new LessonEvent(REQUEST_CODE_ARTICLE_PUBLISH));
            }
        });
    }

    /**
     * Builds the same form as publishArticle plus a version part; articleId goes into the call
     * itself, not into the form.
     */
    public void updateArticle(final String articleId, final String imagePath, final String title, final List<String> tags, final String content, final int version){
        Flowable<RequestBody> articleImageFlowable = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> e) throws Exception {
                byte[] bytes = null;
                if (!TextUtils.isEmpty(imagePath)) {
                    bytes = FileUtils.compressImageToDefaultSize(imagePath, getContext());
                }
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                if (bytes != null) {
                    builder.addFormDataPart("file", "headimage", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
                }
                builder.addFormDataPart("title", title);
                builder.addFormDataPart("content", content);
                if (tags != null) {
                    for (String tag : tags) {
                        builder.addFormDataPart("tag", tag);
                    }
                }
                // The int is turned into its decimal string because form parts take strings, so
                // version 7 is sent as "7".
                builder.addFormDataPart("version", version + "");
                e.onNext(builder.build());
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);
        Flowable<Void> updateMarkdownFlowable = articleImageFlowable.concatMap(new Function<RequestBody, Publisher<Void>>() {
            @Override
            public Publisher<Void> apply(RequestBody articleBody) throws Exception {
                return getService(ApiService.class).updateArticle(articleId, articleBody).toFlowable();
            }
        });
        subscribeWithRetry(updateMarkdownFlowable, new HttpSubscriber<Void>(getContext(), REQUEST_CODE_ARTICLE_UPDATE, this) {
            @Override
            public void onComplete() {
                super.onComplete();
                publishMessage(new LessonEvent(REQUEST_CODE_ARTICLE_UPDATE));
            }
        });
    }

    /**
     * path is tried first and uri is only used when path is empty; the form carries type=11 and,
     * if an image loads, a file part.
     */
    public void uploadCoverImage(Uri uri, String path) {
        Flowable<RequestBody> articleImageFlowable = Flowable.create(new FlowableOnSubscribe<RequestBody>() {
            @Override
            public void subscribe(FlowableEmitter<RequestBody> e) throws Exception {
                // Runs at subscription time; a failed image load gives null bytes rather than an
                // error.
                byte[] bytes = loadImageBytes(uri, path);
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("type", "11");
                if (bytes != null) {
                    builder.addFormDataPart("file", "headimage", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
                }

                RequestBody articleBody = builder.build();
                e.onNext(articleBody);
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);
        Flowable<SourceResponse> sourceFlowable = articleImageFlowable.flatMap(new Function<RequestBody, Publisher<SourceResponse>>() {
            @Override
            public Publisher<SourceResponse> apply(RequestBody articleBody) throws Exception {
                return getSharedService(com.pelrorex.tryfits.common.http.ApiService.class).createResource(articleBody);
            }
        });
        // The result is reported under REQUEST_CODE_ARTICLE_UPLOAD_IMAGE (2).
        subscribeWithRetry(sourceFlowable, new HttpSubscriber<Object>(getContext(), REQUEST_CODE_ARTICLE_UPLOAD_IMAGE, this) {

            @Override
            public void onNext(Object o) {
                handleUploaded((SourceResponse) o);
            }

            public void handleUploaded(SourceResponse response) {
                // The bytes are read and compressed a second time, so the event pairs the returned
                // URL with a fresh load of the same image.
                byte[] bytes = loadImageBytes(uri, path);
                publishMessage(new LessonEvent(REQUEST_CODE_ARTICLE_UPLOAD_IMAGE,
                        new NamedBytes(response.getSourceUrl(), bytes)));
            }
        });

    }

    /**
     * Resolves a path from uri only when path is empty, and returns null if no path is found or
     * compression throws IOException, which is printed and not rethrown.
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

    /**
     * The loaded article is reported under REQUEST_CODE_ARTICLE_DRAFT_SAVE (3), so listeners for a
     * loaded article must match that code.
     */
    public void loadArticle(String articleId) {
        Flowable<?> flowable = getService(ApiService.class).getArticle(articleId);
        subscribeRequest(flowable, new HttpSubscriber<Object>(getContext(), REQUEST_CODE_ARTICLE_DRAFT_SAVE, this));
    }

    /**
     * An articleId of -1 leaves the model's id unset; any other value, including 0, is copied onto
     * the model.
     */
    public void saveArticleDraft(long articleId, String coverImage, String title, List<String> lableList, String content) {
        final ArticleEditModel model = new ArticleEditModel();
        if (articleId != -1) {
            model.setId(articleId);
        }
        model.setCoverUrl(coverImage);
        model.setTitle(title);
        model.setLables(lableList);
        model.setContent(content);
        Flowable<String> flowable = saveArticleLocally(model);

        // The save result is reported under REQUEST_CODE_ARTICLE_EDIT (4).
        subscribeRequest(flowable, new HttpSubscriber<String>(getContext(), REQUEST_CODE_ARTICLE_EDIT, this));
    }

    /**
     * saveArticle runs only when the Flowable is subscribed; if it throws, the subscriber gets
     * onError, and otherwise it gets the single message "保存成功" followed by completion.
     */
    private Flowable<String> saveArticleLocally(final ArticleEditModel article) {
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<String> e) throws Exception {
                GreenDaoManager.getInstance(getContext()).saveArticle(article);
                e.onNext("保存成功");
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);
    }
}
