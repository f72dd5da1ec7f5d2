/*
 * Represents one course label with its id ("_id"), name, cover and a type code, all filled by
 * Gson. It also has a local isSelect flag that only the app sets. All five fields, the flag
 * included, travel through a Parcel, so a selection made on screen is kept when the object is
 * passed to another component; toString leaves the flag out.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class CourseLable implements Parcelable {
    @Expose
    @SerializedName(value = "_id")
    private String tag;

    private boolean isSelect = false;

    @Expose
    @SerializedName(value = "name")
    private String lableName;

    @Expose
    @SerializedName(value = "cover")
    private String coverUrl;

    //0 app lesson//1 电视本地Lesson //2 App Vip
    @Expose
    @SerializedName(value = "type")
    private Integer type;

    /**
     * Possible values of type. Because type is a boxed Integer, code that compares it with these
     * must deal with null first, since unboxing a null throws.
     */
    public static final int lesson_of_app = 0;
    public static final int lesson_of_tv = 1;
    public static final int lesson_of_appVip = 2;

    public CourseLable() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Changes only local state; the new value goes into the Parcel but not into toString.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "CourseLable{" +
                "tag='" + tag + '\'' +
                ", lableName='" + lableName + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: tag, name, cover, isSelect as one byte, then type.
        dest.writeString(this.tag);
        dest.writeString(this.lableName);
        dest.writeString(this.coverUrl);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeValue(this.type);
    }

    protected CourseLable(Parcel in) {
        this.tag = in.readString();
        this.lableName = in.readString();
        this.coverUrl = in.readString();
        // Reads back the byte written from isSelect and treats any nonzero value as true.
        this.isSelect = in.readByte() != 0;
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<CourseLable> CREATOR = new Creator<CourseLable>() {
        @Override
        public CourseLable createFromParcel(Parcel source) {
            return new CourseLable(source);
        }

        @Override
        public CourseLable[] newArray(int size) {
            return new CourseLable[size];
        }
    };
}
