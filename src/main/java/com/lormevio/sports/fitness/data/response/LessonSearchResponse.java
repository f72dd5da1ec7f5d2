/*
 * Binds the paged search response to FavouriteLesson items from the common data types; the
 * overrides read and write the inherited items list.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.pelrorex.tryfits.common.data.ResponseDatas.FavouriteLesson;

import java.util.List;

@Keep
public class LessonSearchResponse extends ISearchResponse<FavouriteLesson> {

    @Override
    public List<FavouriteLesson> getItems() {
        return items;
    }

    @Override
    public void setItems(List<FavouriteLesson> items) {
        this.items = items;
    }
}
