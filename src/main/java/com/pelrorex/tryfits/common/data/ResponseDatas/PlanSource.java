/*
 * Holds the download details of one plan's source file: the plan id, its URL, an MD5 string and a
 * size, using the same field names as Plan's own source fields. Gson fills it through @Expose.
 * writeToParcel and the Parcel constructor move the four fields in one shared order so the object
 * can pass between components.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class PlanSource implements Parcelable {
    @Expose
    private String planId;
    @Expose
    private String sourceUrl;
    @Expose
    private String sourceMd5;
    /**
     * Boxed, so an absent size is null rather than 0, and writeValue keeps that null through the
     * Parcel.
     */
    @Expose
    private Integer sourceSize;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSourceMd5() {
        return sourceMd5;
    }

    public void setSourceMd5(String sourceMd5) {
        this.sourceMd5 = sourceMd5;
    }

    public Integer getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(Integer sourceSize) {
        this.sourceSize = sourceSize;
    }

    @Override
    public String toString() {
        return "PlanSource{" +
                "planId='" + planId + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", sourceMd5='" + sourceMd5 + '\'' +
                ", sourceSize=" + sourceSize +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then a value. The Parcel constructor reads planId, sourceUrl,
        // sourceMd5 and sourceSize in that order, so changing one side alone misaligns every later
        // field.
        dest.writeString(this.planId);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.sourceMd5);
        dest.writeValue(this.sourceSize);
    }

    public PlanSource() {
    }

    protected PlanSource(Parcel in) {
        this.planId = in.readString();
        this.sourceUrl = in.readString();
        this.sourceMd5 = in.readString();
        this.sourceSize = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlanSource> CREATOR = new Parcelable.Creator<PlanSource>() {
        @Override
        public PlanSource createFromParcel(Parcel source) {
            return new PlanSource(source);
        }

        @Override
        public PlanSource[] newArray(int size) {
            return new PlanSource[size];
        }
    };
}
