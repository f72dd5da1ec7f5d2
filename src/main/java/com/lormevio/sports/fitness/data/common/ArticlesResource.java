/*
 * Mutable holder that bundles an article count, a list of draft article edit models and a list of
 * moment info records, with plain getters and setters and a toString that prints all three fields.
 */
package com.lormevio.sports.fitness.data.common;

import com.lormevio.sports.fitness.data.response.MomentInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;

import java.util.List;

public class ArticlesResource {

    /**
     * Boxed Integer, so it is null until set; nothing here ties it to the size of either list, so
     * callers must set it themselves.
     */
    Integer articlesSize;
    List<ArticleEditModel> draftArticles;
    List<MomentInfo> articlesInfo;

    public List<ArticleEditModel> getDraftArticles() {
        return draftArticles;
    }

    public void setDraftArticles(List<ArticleEditModel> draftArticles) {
        this.draftArticles = draftArticles;
    }

    public List<MomentInfo> getArticlesInfo() {
        return articlesInfo;
    }

    public void setArticlesInfo(List<MomentInfo> articlesInfo) {
        this.articlesInfo = articlesInfo;
    }

    public Integer getArticlesSize() {
        return articlesSize;
    }

    public void setArticlesSize(Integer articlesSize) {
        this.articlesSize = articlesSize;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, so a null list prints as null.
        return "ArticlesResource{" +
                "articlesSize=" + articlesSize +
                ", draftArticles=" + draftArticles +
                ", articlesInfo=" + articlesInfo +
                '}';
    }
}
