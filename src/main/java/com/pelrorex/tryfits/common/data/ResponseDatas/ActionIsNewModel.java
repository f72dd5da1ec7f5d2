/*
 * Pairs an id, read from the "_id" key, with a boolean flag named isNew. It can travel in a Parcel
 * as one string followed by one byte.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ActionIsNewModel implements Parcelable {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    private boolean isNew;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The boolean is stored as byte 1 or 0, and reading treats any nonzero byte as true. The
        // constructor must read the string before the byte, as it is written here.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
    }

    public ActionIsNewModel() {
    }

    protected ActionIsNewModel(Parcel in) {
        this.id = in.readString();
        this.isNew = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "ActionIsNewModel{" +
                "id='" + id + '\'' +
                ", isNew=" + isNew +
                '}';
    }

    public static final Parcelable.Creator<ActionIsNewModel> CREATOR = new Parcelable.Creator<ActionIsNewModel>() {
        @Override
        public ActionIsNewModel createFromParcel(Parcel source) {
            return new ActionIsNewModel(source);
        }

        @Override
        public ActionIsNewModel[] newArray(int size) {
            return new ActionIsNewModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gson binds the field by its name, so the JSON key is "isNew" whatever these accessors are
     * called.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
