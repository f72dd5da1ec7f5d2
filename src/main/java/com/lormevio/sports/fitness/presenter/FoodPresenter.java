/*
 * Pages through the food list and submits chosen foods as records. pageNumber is shared state:
 * loadFirstPage and reload reset it to zero, and loadNextPage increments it before requesting.
 * Each page asks for PAGE_SIZE items under a TYPE_ constant.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.eventData.FoodAddEventData;
import com.pelrorex.tryfits.common.data.ResponseDatas.FoodCommitModel;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食
 */
public class FoodPresenter extends BaseViewModel {
    public static final int TYPE_SUBMIT = 0x03;
    public static final int TYPE_NEXT = 0x02;
    public static final int TYPE_FIRST = 0x00;
    public static final int TYPE_PREV = 0x01;

    public static final int PAGE_SIZE = 10;
    public static final int COMMIT_SIZE = 10;
    /**
     * Zero-based index of the last requested page. It is advanced before the response arrives, so
     * after a failed next-page load it stays moved forward.
     */
    int pageNumber = 0;


    public void loadFirstPage() {
        pageNumber = 0;
        loadFoods(TYPE_FIRST, pageNumber, PAGE_SIZE);
    }

    public void loadNextPage() {
        ++pageNumber;
        loadFoods(TYPE_NEXT, pageNumber, PAGE_SIZE);
    }

    /**
     * Sends the same request as loadFirstPage and differs only in the TYPE_PREV tag.
     */
    public void reload() {
        pageNumber = 0;
        loadFoods(TYPE_PREV, pageNumber, PAGE_SIZE);
    }

    /**
     * The pageNumber parameter shadows the field, and callers pass the field's current value.
     */
    private void loadFoods(int what, int pageNumber, int size) {
        this.subscribeRequest(getService(ApiService.class).getFoods(pageNumber, size),
                new HttpSubscriber(this.getContext(), what, this));
    }

    /**
     * @param type 饮食  早午晚
     * @param time 日期
     * @param food 饮食列表
     */
    public void submitFoods(int type, int time, List<FoodAddEventData> food) {
        List<FoodCommitModel> commitModelList = new ArrayList<>();
        // Each entry becomes one FoodCommitModel sharing the same meal type and time. An empty
        // list sends an empty batch, and a null list throws a NullPointerException in the loop.
        for (FoodAddEventData data : food) {
            commitModelList.add(new FoodCommitModel(data.getFoodId(), type, time, data.getContent()));
        }
        this.subscribeCompletable(getService(ApiService.class).commitFoodRecords(commitModelList),
                new HttpCompletableObserver(this.getContext(), TYPE_SUBMIT, this));
    }
}
