/*
 * Search response whose items are RepostMomentModel entries; both accessors read or assign the
 * items field inherited from ISearchResponse.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.pelrorex.tryfits.common.data.ResponseDatas.RepostMomentModel;

import java.util.List;

@Keep
public class MomentSearchResponse extends ISearchResponse<RepostMomentModel> {

    @Override
    public List<RepostMomentModel> getItems() {
        return items;
    }

    @Override
    public void setItems(List<RepostMomentModel> items) {
        this.items = items;
    }
}
