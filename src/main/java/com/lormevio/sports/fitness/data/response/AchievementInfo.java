/*
 * Parcelable Gson model of one achievement: its id, name, description, image URL, obtained time
 * and a get flag. Gson fills it from JSON. writeToParcel and the protected Parcel constructor
 * carry it through a Parcel in the same field order.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class AchievementInfo implements Parcelable {

    /**
     * Read from the JSON key _id rather than id, so the Java field can be renamed freely, but
     * changing the annotation breaks the mapping.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    private String name;

    @Expose
    private String description;

    @Expose
    private String imgUrl;

    @Expose
    private String obtainedTime;

    @Expose
    private boolean get;

    public AchievementInfo() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getObtainedTime() {
        return obtainedTime;
    }

    public boolean isGet() {
        return get;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.imgUrl);
        dest.writeString(this.obtainedTime);
        // get is stored as a byte, 1 for true and 0 for false.
        dest.writeByte(this.get ? (byte) 1 : (byte) 0);
    }

    protected AchievementInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.imgUrl = in.readString();
        this.obtainedTime = in.readString();
        // Any nonzero byte reads back as true, the inverse of the 1/0 write in writeToParcel.
        this.get = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AchievementInfo> CREATOR = new Parcelable.Creator<AchievementInfo>() {
        @Override
        public AchievementInfo createFromParcel(Parcel source) {
            return new AchievementInfo(source);
        }

        @Override
        public AchievementInfo[] newArray(int size) {
            return new AchievementInfo[size];
        }
    };
}
