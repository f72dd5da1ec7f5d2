/*
 * Narrows the generic search response to SimpleUserInfo items, reading and writing the items field
 * inherited from ISearchResponse.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class UsersSearchResponse extends ISearchResponse<SimpleUserInfo> {

    @Override
    public List<SimpleUserInfo> getItems() {
        return items;
    }

    @Override
    public void setItems(List<SimpleUserInfo> items) {
        this.items = items;
    }

}
