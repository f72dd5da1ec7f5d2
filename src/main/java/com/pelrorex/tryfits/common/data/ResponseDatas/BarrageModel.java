/*
 * Carries one barrage item, its text and the server's "_id", through Gson and through a Parcel,
 * writing and reading content before id.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class BarrageModel implements Parcelable {
    /**
     * Builds an item with text only; id stays null until a server response or setId supplies it.
     */
    public BarrageModel(String content) {
        this.content = content;
    }

    @Expose
    private String content;

    @Expose
    @SerializedName(value = "_id")
    private String id;

    /**
     * Content is written first and id second, and the Parcel constructor reads them in that order;
     * null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.id);
    }

    /**
     * No-argument constructor that Gson can use before it fills the exposed fields.
     */
    public BarrageModel() {
    }

    protected BarrageModel(Parcel in) {
        this.content = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<BarrageModel> CREATOR = new Parcelable.Creator<BarrageModel>() {
        @Override
        public BarrageModel createFromParcel(Parcel source) {
            return new BarrageModel(source);
        }

        @Override
        public BarrageModel[] newArray(int size) {
            return new BarrageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BarrageModel{" +
                "content='" + content + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
