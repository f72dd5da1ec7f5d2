/*
 * Models a full lesson as Gson reads it from JSON. That covers its ids, flags, downloadable source
 * and checksum, an attached article, and two lists of plan data. It is Parcelable so a whole
 * lesson, nested objects and lists included, can be passed to another component. The favourite and
 * free flags are the only values callers can change after loading.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class Lesson implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String cid;

    /**
     * Boxed Integer so an absent JSON value stays null instead of becoming 0. The same holds for
     * sourceSize.
     */
    @Expose
    private Integer type;

    @Expose
    private int version;

    @Expose
    private boolean favourite;

    @Expose
    private boolean free;

    @Expose
    private boolean isAppVip;

    @Expose
    private String sourceUrl;

    @Expose
    private String sourceMd5;

    @Expose
    private Integer sourceSize;

    @Expose
    private LessonArticle lessonArticle;

    @Expose
    private List<PlanSource> planSources;

    @Expose
    private List<Plan> plans;

    public Lesson() {
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public Integer getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public boolean getFavourite() {
        return favourite;
    }

    /**
     * Changes only this in-memory copy. Nothing here sends the change anywhere.
     */
    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isAppVip() {
        return isAppVip;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSourceMd5() {
        return sourceMd5;
    }

    public Integer getSourceSize() {
        return sourceSize;
    }

    public LessonArticle getLessonArticle() {
        return lessonArticle;
    }

    public List<PlanSource> getPlanSources() {
        return planSources;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.cid);
        // writeValue tags the value with its type, so a null type or sourceSize is restored as
        // null.
        dest.writeValue(this.type);
        dest.writeInt(this.version);
        dest.writeByte(this.favourite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAppVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.sourceMd5);
        dest.writeValue(this.sourceSize);
        // Nests the article as its own Parcelable. A null article round-trips as null.
        dest.writeParcelable(this.lessonArticle, flags);
        // writeTypedList marks a null list with a length of -1, so createTypedArrayList gives back
        // null rather than an empty list.
        dest.writeTypedList(this.planSources);
        dest.writeTypedList(this.plans);
    }

    protected Lesson(Parcel in) {
        this.id = in.readString();
        this.cid = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.version = in.readInt();
        this.favourite = in.readByte() != 0;
        this.free = in.readByte() != 0;
        this.isAppVip = in.readByte() != 0;
        this.sourceUrl = in.readString();
        this.sourceMd5 = in.readString();
        this.sourceSize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lessonArticle = in.readParcelable(LessonArticle.class.getClassLoader());
        // Each element is rebuilt through that type's CREATOR. So PlanSource and Plan must both be
        // Parcelable with a public CREATOR.
        this.planSources = in.createTypedArrayList(PlanSource.CREATOR);
        this.plans = in.createTypedArrayList(Plan.CREATOR);
    }

    public static final Parcelable.Creator<Lesson> CREATOR = new Parcelable.Creator<Lesson>() {
        @Override
        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };
}
