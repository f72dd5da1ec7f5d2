/*
 * Turns one day's diet response into a flat list of rows for a list adapter. For breakfast, lunch
 * and dinner in that order, it adds a header row followed by one row per record, or a single empty
 * row. Each record is flagged as first or last within its meal, and each meal gets its local type
 * set before display. Input can be a JSON string through parseJson or a response that is already
 * parsed. loadPage and deleteRecord send the API requests, whose results are reported under
 * request codes 0, 1 and 2.
 */
package com.lormevio.sports.fitness.presenter;

import com.lormevio.sports.fitness.api.ApiService;
import com.lormevio.sports.fitness.data.enums.MealType;
import com.lormevio.sports.fitness.data.response.HomeDietModelResponse;
import com.lormevio.sports.fitness.data.response.MealBean;
import com.lormevio.sports.fitness.data.response.RecordsBean;
import com.google.gson.Gson;
import com.pelrorex.tryfits.common.base.BaseViewModel;
import com.pelrorex.tryfits.common.reactive.HttpCompletableObserver;
import com.pelrorex.tryfits.common.reactive.HttpSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DietListPresenter extends BaseViewModel {

    public static final int TYPE_RECORD = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_EMPTY = 2;
    public String lastDeletedId = "";

    public List<MealItem> parseJson(String result){
        // Gson maps the JSON onto HomeDietModelResponse. A null result makes buildItems return
        // null.
        HomeDietModelResponse responseResult = new Gson().fromJson(result, HomeDietModelResponse.class);
        return buildItems(responseResult);
    }

    // Flattens the three meals into header, record and empty-placeholder rows.
    public List<MealItem> buildItems(HomeDietModelResponse responseResult) {
        // A null response gives null, not an empty list. All three meals must be non-null, because
        // they are used without checks.
        if(responseResult == null) return null;
        MealBean mBreakFast = responseResult.getBreakfast();
        MealBean mDinner = responseResult.getDinner();
        MealBean mLunch = responseResult.getLunch();
        List<MealItem> moduleItems = new ArrayList<>();

        // The local type is stored on the meal bean itself, so the header row built from it
        // carries the type.
        mBreakFast.setLocalType(MealType.breakfast.getValue());

        moduleItems.add(new MealItem(mBreakFast,TYPE_HEADER));
        // Example: three breakfast records get up flags true, false, false and down flags false,
        // false, true. A single record gets both flags true.
        if(mBreakFast.getRecords()!=null&&mBreakFast.getRecords().size()>0)
            for(int i = 0;i<mBreakFast.getRecords().size();i++){
                RecordsBean model = mBreakFast.getRecords().get(i);
                if(i==0){
                    model.setLocalUpStatus(true);
                }else{
                    model.setLocalUpStatus(false);
                }
                if(i == mBreakFast.getRecords().size()-1){
                    model.setLocalDownStatus(true);
                }else{
                    model.setLocalDownStatus(false);
                }
                moduleItems.add(new MealItem(model,TYPE_RECORD));
            }
        else{
            // A meal with null or no records gets one TYPE_EMPTY row with null data, so every meal
            // adds at least two rows.
            moduleItems.add(new MealItem(null,TYPE_EMPTY));
        }
        mLunch.setLocalType(MealType.lunch.getValue());
        moduleItems.add(new MealItem(mLunch,TYPE_HEADER));
        if(mLunch.getRecords()!=null&&mLunch.getRecords().size()>0)
            for(int i = 0;i<mLunch.getRecords().size();i++){
                RecordsBean model = mLunch.getRecords().get(i);
                if(i==0){
                    model.setLocalUpStatus(true);
                }else{
                    model.setLocalUpStatus(false);
                }
                if(i == mLunch.getRecords().size()-1){
                    model.setLocalDownStatus(true);
                }else{
                    model.setLocalDownStatus(false);
                }
                moduleItems.add(new MealItem(model,TYPE_RECORD));
            }
        else{
            moduleItems.add(new MealItem(null,TYPE_EMPTY));
        }
        // The dinner header is added before its type is set, but the row holds the same object, so
        // it still sees the type.
        moduleItems.add(new MealItem(mDinner,TYPE_HEADER));
        mDinner.setLocalType(MealType.dinner.getValue());
        if(mDinner.getRecords()!=null&&mDinner.getRecords().size()>0)
            for(int i = 0;i<mDinner.getRecords().size();i++){
                RecordsBean model = mDinner.getRecords().get(i);
                if(i==0){
                    model.setLocalUpStatus(true);
                }else{
                    model.setLocalUpStatus(false);
                }
                if(i == mDinner.getRecords().size()-1){
                    model.setLocalDownStatus(true);
                }else{
                    model.setLocalDownStatus(false);
                }
                moduleItems.add(new MealItem(model,TYPE_RECORD));
            }
        else{
            moduleItems.add(new MealItem(null,TYPE_EMPTY));
        }
        // Example: two breakfast records, none for lunch and one for dinner give 3 + 2 + 2 = 7
        // rows.
        return moduleItems;
    }

    public void loadPage(boolean refresh, int page) {
        final ApiService apiService = getService(ApiService.class);

        // refresh selects result code 1 rather than 0, which lets the receiver tell the two loads
        // apart.
        subscribeRequest(apiService.getDayDietRecord(page), new HttpSubscriber(getContext(), refresh ? 1 : 0, this));

    }

    /**
     * Pairs a row's data with its row type. The TYPE_ and VIEW_TYPE_ constants share the values 0,
     * 1 and 2, and the one-argument constructor leaves itemType as TYPE_RECORD.
     */
    public static class MealItem<T>{
        public static final int VIEW_TYPE_HEADER = 1;
        public static final int VIEW_TYPE_RECORD = 0;
        public static final int VIEW_TYPE_EMPTY = 2;
        public T data;
        public int itemType = TYPE_RECORD;

        public MealItem(T data) {
            this.data = data;
        }

        public MealItem(T data, int itemType) {
            this.data = data;
            this.itemType = itemType;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }

    public void deleteRecord(String recordId) {
        final ApiService apiService = getService(ApiService.class);
        // Deletes the record with this id, reported under request code 2; the call chain also
        // passes 50 ms to d.
        subscribeCompletable((apiService.deleteFoodRecord(recordId).delay(50, TimeUnit.MILLISECONDS)),
                new HttpCompletableObserver(getContext(), 2, this));

    }

}
