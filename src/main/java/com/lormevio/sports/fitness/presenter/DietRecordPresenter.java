/*
 * Reads a food item and adds, updates or removes diet records, reporting each call under one of
 * the TYPE_ constants. Record writes send a map with date, type and content keys through
 * subscribeCompletable, so callers learn only completion or failure.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.HashMap;

public class DietRecordPresenter extends BaseViewModel {
    public static final int TYPE_CHECK_STATUS = 0;
    public static final int TYPE_FETCH_RECORDS = 1;
    public static final int TYPE_REMOVE_RECORD = 2;
    public static final int TYPE_UPDATE_RECORD = 3;
    public static final int TYPE_ADD_RECORD = 4;

    public int lastDate;
    public int lastType;
    public int lastAmount;

    public void loadFood(boolean refresh, String foodId) {
        // refresh true reports under TYPE_FETCH_RECORDS (1), and false under TYPE_CHECK_STATUS
        // (0).
        subscribeRequest(this.getService(ApiService.class).getFood(foodId),
                new HttpSubscriber(this.getContext(), refresh ? TYPE_FETCH_RECORDS : TYPE_CHECK_STATUS,
                        this));
    }

    /**
     * @param foodId     新添加得饮食id
     * @param recordId   一餐的Id
     * @param recordType 饮食类别（早中晚）
     * @param realAmount 份数
     * @param dateStamp  日期戳
     */
    public void addRecord(String recordId, String foodId, int dateStamp, int recordType, int realAmount) {
        HashMap<String, Object> map = new HashMap<>();
        // The serving count is sent under the content key, next to the date stamp and meal type.
        map.put("date", dateStamp);
        map.put("type", recordType);
        map.put("content", realAmount);
        // The request is keyed by foodId through updateFoodRecord, and its result arrives under
        // TYPE_ADD_RECORD.
        subscribeCompletable(getService(ApiService.class).updateFoodRecord(foodId, map), new HttpCompletableObserver(getContext(), TYPE_ADD_RECORD, this));
    }

    /**
     * 修改份数
     */
    public void updateRecord(String recordId, int dateStamp, int recordType, int realAmount) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("date", dateStamp);
        map.put("type", recordType);
        map.put("content", realAmount);
        // Keyed by recordId through recordFood, with the same map layout as addRecord.
        subscribeCompletable(getService(ApiService.class).recordFood(recordId, map), new HttpCompletableObserver(getContext(), TYPE_UPDATE_RECORD, this));
    }

    /**
     * 移出记录
     */
    public void removeRecord(String recordId) {
        subscribeCompletable(getService(ApiService.class).deleteFoodRecord(recordId), new HttpCompletableObserver(getContext(), TYPE_REMOVE_RECORD, this));
    }


}
