/*
 * Groups two lists of file descriptions, one for plans and one for lessons, and moves them through
 * a Parcel as typed lists. FileResourceResponse.writeToParcel writes each element and
 * FileResourceResponse.CREATOR rebuilds it. The parcel format here therefore depends on that class
 * keeping its own write and read order in step.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CourseResourceData implements Parcelable {
    private List<FileResourceResponse> planFiles;
    private List<FileResourceResponse> lessonFiles;
    public CourseResourceData(List<FileResourceResponse> planFiles, List<FileResourceResponse> lessonFiles) {
        this.planFiles = planFiles;
        this.lessonFiles = lessonFiles;
    }

    public List<FileResourceResponse> getPlanFiles() {
        return planFiles;
    }

    public void setPlanFiles(List<FileResourceResponse> planFiles) {
        this.planFiles = planFiles;
    }

    public List<FileResourceResponse> getLessonFiles() {
        return lessonFiles;
    }

    public void setLessonFiles(List<FileResourceResponse> lessonFiles) {
        this.lessonFiles = lessonFiles;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as a marker, and createTypedArrayList then returns
        // null, so a missing list stays null after the round trip. Plan files must stay before
        // lesson files on both sides.
        dest.writeTypedList(this.planFiles);
        dest.writeTypedList(this.lessonFiles);
    }

    public CourseResourceData() {
    }

    protected CourseResourceData(Parcel in) {
        this.planFiles = in.createTypedArrayList(FileResourceResponse.CREATOR);
        this.lessonFiles = in.createTypedArrayList(FileResourceResponse.CREATOR);
    }

    public static final Parcelable.Creator<CourseResourceData> CREATOR = new Parcelable.Creator<CourseResourceData>() {
        @Override
        public CourseResourceData createFromParcel(Parcel source) {
            return new CourseResourceData(source);
        }

        @Override
        public CourseResourceData[] newArray(int size) {
            return new CourseResourceData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
