package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;

public class VipHomeInfo implements Parcelable {

    private AppVIPPage appVIPPage;
    private TopLessonInfo topLessonInfo;

    public VipHomeInfo(AppVIPPage appVIPPage, TopLessonInfo topLessonInfo) {
        this.appVIPPage = appVIPPage;
        this.topLessonInfo = topLessonInfo;
    }

    public AppVIPPage getAppVIPPage() {
        return appVIPPage;
    }

    public void setAppVIPPage(AppVIPPage appVIPPage) {
        this.appVIPPage = appVIPPage;
    }

    public TopLessonInfo getTopLessonInfo() {
        return topLessonInfo;
    }

    public void setTopLessonInfo(TopLessonInfo topLessonInfo) {
        this.topLessonInfo = topLessonInfo;
    }

    @Override
    public String toString() {
        return "VipHomeInfo{" +
                "appVIPPage=" + appVIPPage +
                ", topLessonInfo=" + topLessonInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name ahead of its data. AppVIPPage must be
        // Parcelable for this call to compile.
        dest.writeParcelable(this.appVIPPage, flags);
        dest.writeParcelable(this.topLessonInfo, flags);
    }

    protected VipHomeInfo(Parcel in) {
        // Reads in the same order as writeToParcel, each with its own class loader. Swapping the
        // two lines would try to restore each part from the other part's bytes.
        this.appVIPPage = in.readParcelable(AppVIPPage.class.getClassLoader());
        this.topLessonInfo = in.readParcelable(TopLessonInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<VipHomeInfo> CREATOR = new Parcelable.Creator<VipHomeInfo>() {
        @Override
        public VipHomeInfo createFromParcel(Parcel source) {
            return new VipHomeInfo(source);
        }

        @Override
        public VipHomeInfo[] newArray(int size) {
            return new VipHomeInfo[size];
        }
    };
}
