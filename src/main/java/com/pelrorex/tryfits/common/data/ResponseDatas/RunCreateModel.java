/*
 * Holds the data for a run: a trace image string, a distance and its list of splits. Gson fills it
 * from the @Expose fields, and it passes between components as a Parcelable. The splits are
 * RunSplitModel objects that travel as a typed list rebuilt through their own CREATOR.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;

import java.util.List;

@Keep
public class RunCreateModel implements Parcelable {
    @Expose
    private String traceImg;
    /**
     * Primitive int, so a missing JSON value and an unset field both read as 0. It is parceled
     * with writeInt and readInt.
     */
    @Expose
    private int distance;
    /**
     * Element type must be Parcelable for writeTypedList and createTypedArrayList to accept it.
     */
    @Expose
    private List<RunSplitModel> splits;

    public String getTraceImg() {
        return traceImg;
    }

    public void setTraceImg(String traceImg) {
        this.traceImg = traceImg;
    }
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<RunSplitModel> getSplits() {
        return splits;
    }

    public void setSplits(List<RunSplitModel> splits) {
        this.splits = splits;
    }

    @Override
    public String toString() {
        return "RunCreateModel{" +
                "traceImg='" + traceImg + '\'' +
                ", distance=" + distance +
                ", splits=" + splits +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes traceImg, distance, then splits. The Parcel constructor reads in this order, and
        // a null splits list is read back as null.
        dest.writeString(this.traceImg);
        dest.writeInt(this.distance);
        dest.writeTypedList(this.splits);
    }

    public RunCreateModel() {
    }

    protected RunCreateModel(Parcel in) {
        this.traceImg = in.readString();
        this.distance = in.readInt();
        this.splits = in.createTypedArrayList(RunSplitModel.CREATOR);
    }

    public static final Parcelable.Creator<RunCreateModel> CREATOR = new Parcelable.Creator<RunCreateModel>() {
        @Override
        public RunCreateModel createFromParcel(Parcel source) {
            return new RunCreateModel(source);
        }

        @Override
        public RunCreateModel[] newArray(int size) {
            return new RunCreateModel[size];
        }
    };
}
