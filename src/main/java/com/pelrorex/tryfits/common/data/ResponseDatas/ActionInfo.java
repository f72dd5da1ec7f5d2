/*
 * Gson model of an action's description and horizontal video URL that can also be passed between
 * screens as a Parcelable.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ActionInfo implements Parcelable {

    @Expose
    private String description;

    @Expose
    private String horVideoUrl;

    public ActionInfo() {
    }

    public String getDescription() {
        return description;
    }

    public String getHorVideoUrl() {
        return horVideoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position, so this write order must match the read order in the
        // Parcel constructor; a new field has to be added in the same place in both.
        dest.writeString(this.description);
        dest.writeString(this.horVideoUrl);
    }

    protected ActionInfo(Parcel in) {
        this.description = in.readString();
        this.horVideoUrl = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ActionInfo> CREATOR = new Parcelable.Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel source) {
            return new ActionInfo(source);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
