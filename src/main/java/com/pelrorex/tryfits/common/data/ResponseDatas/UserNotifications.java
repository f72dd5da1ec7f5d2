/*
 * Holds a notification summary, a nullable count and a list of user image URL strings, which Gson
 * can fill through the @Expose fields and which Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order, count then list,
 * and CREATOR is the entry point Android uses to rebuild instances.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 用户的消息通知
 */

@Keep
public class UserNotifications implements Parcelable{

    @Expose private Integer count;

    @Expose private List<String> userImgUrls;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<String> getUserImgUrls() {
        return userImgUrls;
    }

    public void setUserImgUrls(List<String> userImgUrls) {
        this.userImgUrls = userImgUrls;
    }

    public UserNotifications() {
    }

    @Override
    public String toString() {
        return "UserNotifications{" +
                "count=" + count +
                ", userImgUrls=" + userImgUrls +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags the boxed Integer, so a null count survives; readValue in the
        // constructor then returns null rather than 0.
        parcel.writeValue(this.count);
        // A null list is written as a length of -1, and createStringArrayList then gives back
        // null, not an empty list.
        parcel.writeStringList(this.userImgUrls);
    }

    protected UserNotifications(Parcel parcel) {
        this.count = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.userImgUrls = parcel.createStringArrayList();
    }

    public static final Creator<UserNotifications> CREATOR = new Creator<UserNotifications>() {
        @Override
        public UserNotifications createFromParcel(Parcel source) {
            return new UserNotifications(source);
        }

        @Override
        public UserNotifications[] newArray(int size) {
            return new UserNotifications[size];
        }
    };
}
