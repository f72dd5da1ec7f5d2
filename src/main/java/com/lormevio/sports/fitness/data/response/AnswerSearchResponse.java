/*
 * Search response whose items are MomentInfo entries; both overrides read and write the items
 * field of ISearchResponse directly.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class AnswerSearchResponse extends ISearchResponse<MomentInfo> {

    @Override
    public List<MomentInfo> getItems() {
        return items;
    }

    @Override
    public void setItems(List<MomentInfo> items) {
        this.items = items;
    }
}
