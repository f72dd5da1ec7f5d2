/*
 * Carries one food record to submit: a food id string and three int fields named date, type and
 * content. It is serialised by Gson and copied through a Parcel. The defaults give a fresh
 * instance an empty id and zeros, so Gson writes "" and 0 rather than leaving the keys out.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class FoodCommitModel implements Parcelable {
    @Expose
    private String foodId ="";
    @Expose
    private int date = 0;
    @Expose
    private int type = 0;
    @Expose
    private int content = 0;

    public FoodCommitModel() {
    }

    /**
     * Reads foodId and then the three ints in the order writeToParcel writes them. A null foodId
     * set through setFoodId comes back as null, not as "".
     */
    protected FoodCommitModel(Parcel in) {
        foodId = in.readString();
        date = in.readInt();
        type = in.readInt();
        content = in.readInt();
    }

    public static final Creator<FoodCommitModel> CREATOR = new Creator<FoodCommitModel>() {
        @Override
        public FoodCommitModel createFromParcel(Parcel in) {
            return new FoodCommitModel(in);
        }

        @Override
        public FoodCommitModel[] newArray(int size) {
            return new FoodCommitModel[size];
        }
    };

    /**
     * Takes the values in field order; a null foodId replaces the "" default.
     */
    public FoodCommitModel(String foodId, int date, int type, int content) {
        this.foodId = foodId;
        this.date = date;
        this.type = type;
        this.content = content;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(foodId);
        dest.writeInt(date);
        dest.writeInt(type);
        dest.writeInt(content);
    }
}
