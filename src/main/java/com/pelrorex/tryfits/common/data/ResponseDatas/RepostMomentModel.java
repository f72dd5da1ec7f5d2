/*
 * Describes a moment that another post reposts: its id, a numeric type, a thumbnail URL read from
 * the JSON key "thumb", a title, a user name and a deleted flag. Gson fills the fields through
 * @Expose. The Parcelable methods write and read all six fields in one fixed order so the model
 * can pass between Android components.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class RepostMomentModel implements Parcelable {

    @Expose
    private String momentId;

    @Expose
    private Integer momentType;
    /**
     * The JSON key is "thumb"; only the Java side uses the name thumbUrl.
     */
    @Expose
    @SerializedName("thumb")
    private String thumbUrl;

    @Expose
    private String title;
    @Expose
    private String userName;
    /**
     * Boxed Boolean with three states: true, false, or null when the JSON leaves it out. Unboxing
     * a null here throws, so callers need a null check.
     */
    @Expose
    private Boolean deleted;


    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public Integer getMomentType() {
        return momentType;
    }

    public void setMomentType(Integer momentType) {
        this.momentType = momentType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order momentId, momentType, thumbUrl, title, userName, deleted. The
        // Parcel constructor reads the same sequence, and writeValue keeps null for the boxed type
        // and flag.
        dest.writeString(this.momentId);
        dest.writeValue(this.momentType);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.title);
        dest.writeString(this.userName);
        dest.writeValue(this.deleted);
    }

    public RepostMomentModel() {
    }

    protected RepostMomentModel(Parcel in) {
        this.momentId = in.readString();
        this.momentType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.thumbUrl = in.readString();
        this.title = in.readString();
        this.userName = in.readString();
        // This cast holds because the sixth slot was written with writeValue on a Boolean or on
        // null.
        this.deleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RepostMomentModel> CREATOR = new Parcelable.Creator<RepostMomentModel>() {
        @Override
        public RepostMomentModel createFromParcel(Parcel source) {
            return new RepostMomentModel(source);
        }

        @Override
        public RepostMomentModel[] newArray(int size) {
            return new RepostMomentModel[size];
        }
    };

    @Override
    public String toString() {
        // Prints all six fields, with null ones shown as "null".
        return "RepostMomentModel{" +
                "momentId='" + momentId + '\'' +
                ", momentType=" + momentType +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", title='" + title + '\'' +
                ", userName='" + userName + '\'' +
                ", deleted=" + deleted +
                '}';
    }
}
