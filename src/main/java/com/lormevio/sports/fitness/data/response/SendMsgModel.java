/*
 * Carries one content string for Gson through @Expose and passes it through a Parcel as that
 * single string.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

/**
 * 发送文本消息的数据模型
 */
@Keep
public class SendMsgModel implements Parcelable {
    @Expose
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The only public constructor, so callers give the content when creating the object;
     * setContent can change it later.
     */
    public SendMsgModel(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This one string is all the Parcel constructor reads back; a null content stays null across
     * the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    protected SendMsgModel(Parcel in) {
        this.content = in.readString();
    }

    public static final Parcelable.Creator<SendMsgModel> CREATOR = new Parcelable.Creator<SendMsgModel>() {
        @Override
        public SendMsgModel createFromParcel(Parcel source) {
            return new SendMsgModel(source);
        }

        @Override
        public SendMsgModel[] newArray(int size) {
            return new SendMsgModel[size];
        }
    };
}
