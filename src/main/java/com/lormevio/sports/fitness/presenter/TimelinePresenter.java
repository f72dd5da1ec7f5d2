/*
 * Builds the requests behind the user's article screen. loadAll and refresh run the same zipped
 * pipeline, which pairs the first timeline page with the draft list read from GreenDaoManager, and
 * differ only in the type code they report under. loadMore fetches one further page without
 * drafts, and deleteMoment removes one published article. requestArticles builds the single
 * timeline query all three loads share, and toResource turns each answer into the ArticlesResource
 * the subscriber receives.
 */
package com.lormevio.sports.fitness.presenter;

import android.text.TextUtils;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.common.ArticlesResource;
import com.lormevio.sports.fitness.data.response.TimeLineModel;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The user's own articles: the published ones from the user timeline (type 1, momentType "1",
 * 20 per page) together with the local drafts. TYPE_ALL and TYPE_REFRESH carry both lists and the
 * article count, TYPE_MORE only the next page of published articles; all as ArticlesResource.
 */
public class TimelinePresenter extends BaseViewModel {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_DELETE = 3;

    /**
     * requestArticles passes this id to getUserTimelineByQuery, so it has to be set before
     * loadAll, refresh or loadMore.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void loadAll() {
        loadWithDrafts(TYPE_ALL);
    }

    public void refresh() {
        loadWithDrafts(TYPE_REFRESH);
    }

    /**
     * lastId goes out as momentSinceId. A null or empty lastId asks for the first page again
     * instead of the next one.
     */
    public void loadMore(String lastId) {
        subscribeWithRetry(requestArticles(lastId).map(new Function<TimeLineModel, ArticlesResource>() {
            @Override
            public ArticlesResource apply(TimeLineModel timeLine) throws Exception {
                // Drafts are passed as null, so a TYPE_MORE resource carries no draft list, and
                // the caller has to keep the drafts it already holds.
                return toResource(timeLine, null);
            }
        }), new HttpSubscriber(getContext(), TYPE_MORE, this));
    }

    public void deleteMoment(String momentId) {
        subscribeCompletable(getService(ApiService.class).deleteMoment(momentId),
                new HttpCompletableObserver(getContext(), TYPE_DELETE, this));
    }

    private void loadWithDrafts(int requestType) {
        // fromCallable defers the database read until subscription, so it runs when the zip is
        // subscribed and not while the chain is being built.
        Flowable<List<ArticleEditModel>> drafts = Flowable.fromCallable(new Callable<List<ArticleEditModel>>() {
            @Override
            public List<ArticleEditModel> call() throws Exception {
                return GreenDaoManager.getInstance(getContext()).loadArticles();
            }
        });
        // zip emits only once both the timeline page and the draft list have arrived, pairing them
        // into one resource. An error from either source ends the combined stream.
        subscribeWithRetry(Flowable.zip(requestArticles(null), drafts, new BiFunction<TimeLineModel, List<ArticleEditModel>, ArticlesResource>() {
            @Override
            public ArticlesResource apply(TimeLineModel timeLine, List<ArticleEditModel> draftList) throws Exception {
                return toResource(timeLine, draftList);
            }
        }), new HttpSubscriber(getContext(), requestType, this));
    }

    private Flowable<TimeLineModel> requestArticles(String sinceId) {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for 20 moments and zero achievements and albums in each page. The type and
        // momentType values are sent exactly as written.
        params.put("momentCount", 20);
        params.put("achievementCount", 0);
        params.put("albumCount", 0);
        params.put("type", 1);
        params.put("momentType", "1");
        // TextUtils.isEmpty is true for both null and "", so the first page is requested without a
        // momentSinceId key at all.
        if (!TextUtils.isEmpty(sinceId)) {
            params.put("momentSinceId", sinceId);
        }
        return getService(ApiService.class).getUserTimelineByQuery(userId, params);
    }

    private ArticlesResource toResource(TimeLineModel timeLine, List<ArticleEditModel> draftList) {
        ArticlesResource resource = new ArticlesResource();
        resource.setArticlesInfo(timeLine.getMoments());
        resource.setDraftArticles(draftList);
        // Without userInfo, setArticlesSize is never called and the resource keeps whatever
        // article count ArticlesResource starts with.
        if (timeLine.getUserInfo() != null) {
            resource.setArticlesSize(timeLine.getUserInfo().getArticleCount());
        }
        return resource;
    }
}
