/*
 * Fetches article lists for a tag and reports each response under a TYPE_ constant naming the
 * action that started it. Every request goes through loadArticles, which stamps the requested tag
 * id onto the response before passing it on, so the receiver can match a result to its tag.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.response.ArticlesInfoResponse;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

/**
 * 加载文章
 */
public class ArticlePresenter extends BaseViewModel {

    public static final int TYPE_FIRST_PAGE = 0x01;
    public static final int TYPE_NEXT_PAGE = 0x02;
    public static final int TYPE_FILTERED = 0x03;
    public static final int TYPE_TAG_ALL = 0x04;
    public static final int TYPE_TAG_SELECTED = 0x05;

    public void loadFirstPage(String tagId) {
        loadArticles(tagId, null, TYPE_FIRST_PAGE);
    }

    public void loadNextPage(String tagId) {
        loadArticles(tagId, null, TYPE_NEXT_PAGE);
    }

    public void loadFiltered(String tagId, String filter) {
        loadArticles(tagId, filter, TYPE_FILTERED);
    }

    public void loadByTagType(String tagId, boolean isSelect) {
        // isSelect true reports under TYPE_TAG_SELECTED (5), and false under TYPE_TAG_ALL (4).
        loadArticles(tagId, null, isSelect ? TYPE_TAG_SELECTED : TYPE_TAG_ALL);
    }

    private void loadArticles(String tagId, String filter, int what) {
        // The other request arguments are fixed here. Only the filter and tag id vary, and filter
        // is null for every caller except loadFiltered.
        this.subscribeRequest(getService(ApiService.class).getArticles(
                20, 2, filter, null, tagId),
                new HttpSubscriber(getContext(), what, this) {
                    @Override
                    public void onNext(Object o) {
                        // The cast requires the service to emit ArticlesInfoResponse items.
                        applyTagId((ArticlesInfoResponse) o);

                    }

                    public void applyTagId(ArticlesInfoResponse articlesInfoResponse) {
                        // tagId is captured from the enclosing loadArticles call, so each response
                        // carries the tag of the call that issued it even when loads overlap.
                        // super.onNext then delivers it as usual.
                        articlesInfoResponse.setmTagId(tagId);
                        super.onNext(articlesInfoResponse);
                    }
                });
    }

}
