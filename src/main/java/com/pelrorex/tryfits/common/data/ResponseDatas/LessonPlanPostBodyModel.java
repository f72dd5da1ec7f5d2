/*
 * Carries three strings, a train id, a title and a feedback text. Gson reads them from JSON, and
 * they can be passed between components as a Parcelable. The class has only getters, so the values
 * come from Gson or from a Parcel.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class LessonPlanPostBodyModel implements Parcelable {

    @Expose
    private String trainId;

    @Expose
    private String title;

    @Expose
    private String feedback;

    public LessonPlanPostBodyModel() {
    }

    public String getTrainId() {
        return trainId;
    }

    public String getTitle() {
        return title;
    }

    public String getFeedback() {
        return feedback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.trainId);
        dest.writeString(this.title);
        dest.writeString(this.feedback);
    }

    /**
     * Reads the three strings back in the order they were written. Null strings stay null.
     */
    protected LessonPlanPostBodyModel(Parcel in) {
        this.trainId = in.readString();
        this.title = in.readString();
        this.feedback = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LessonPlanPostBodyModel> CREATOR = new Parcelable.Creator<LessonPlanPostBodyModel>() {
        @Override
        public LessonPlanPostBodyModel createFromParcel(Parcel source) {
            return new LessonPlanPostBodyModel(source);
        }

        @Override
        public LessonPlanPostBodyModel[] newArray(int size) {
            return new LessonPlanPostBodyModel[size];
        }
    };
}
