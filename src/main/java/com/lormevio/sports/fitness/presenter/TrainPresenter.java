/*
 * Requests data-center entries filtered by a bit mask of course types and tags each result as
 * TYPE_ALL, TYPE_TODAY or TYPE_SEARCH.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.enums.CourseType;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

public class TrainPresenter extends BaseViewModel {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_SEARCH = 2;

    /**
     * ORs the values of four CourseType constants into one mask. loadAll, reload and search all
     * send this mask.
     */
    private int filterFlags = CourseType.train.getValue() |CourseType.run.getValue()
            | CourseType.dateTime.getValue() | CourseType.vipTrain.getValue() ;

    public void loadAll() {
        loadTrains(TYPE_ALL, null, filterFlags);
    }

    public void reload() {
        loadTrains(TYPE_TODAY, null, filterFlags);
    }

    public void search(String keyword) {
        loadTrains(TYPE_SEARCH, keyword, filterFlags);
    }

    /**
     * Public, so callers can pass their own type, keyword and mask. A null keyword is passed
     * through as is.
     */
    public void loadTrains(int what, String keyWord, int filterFlag) {
        this.subscribeRequest(getService(ApiService.class).getDataCenter(10, keyWord, null,
                filterFlag),
                new HttpSubscriber(this.getContext(), what, this));
    }

}
