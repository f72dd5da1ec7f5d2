package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class LessonSourceData implements Parcelable {
    @Id(autoincrement = true)
    private Long id;

    @Index(unique = false)
    @Property
    private String lessonurl;

    public LessonSourceData(Long id, String lessonurl) {
        this.id = id;
        this.lessonurl = lessonurl;
    }

    @Generated(hash = 581059452)
    public LessonSourceData() {
    }

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public String getLessonurl() {
        return lessonurl;
    }
    public void setLessonurl(String lessonurl) {
        this.lessonurl = lessonurl;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.lessonurl);
    }

    protected LessonSourceData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.lessonurl = in.readString();
    }

    public static final Parcelable.Creator<LessonSourceData> CREATOR = new Parcelable.Creator<LessonSourceData>() {
        @Override
        public LessonSourceData createFromParcel(Parcel source) {
            return new LessonSourceData(source);
        }

        @Override
        public LessonSourceData[] newArray(int size) {
            return new LessonSourceData[size];
        }
    };

}
