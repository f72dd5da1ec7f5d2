/*
 * Holds one stage of a schedule: its name, a status, a lock text and its list of plans. Gson fills
 * the fields from JSON. writeToParcel and the Parcel constructor copy all four fields in the same
 * order, and each plan goes through PlanInfoBean's own Parcelable code.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ScheduleStageBean implements Parcelable {
    @Expose
    private String name;
    @Expose
    @SerializedName("status")
    private Integer stageStatus;

    @Expose
    private String lockDescription;

    @Expose
    private List<PlanInfoBean> plans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStageStatus() {
        return stageStatus;
    }

    public void setStageStatus(Integer stageStatus) {
        this.stageStatus = stageStatus;
    }

    public List<PlanInfoBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlanInfoBean> plans) {
        this.plans = plans;
    }

    @Override
    public String toString() {
        return "ScheduleStageBean{" +
                "name='" + name + '\'' +
                ", stageStatus=" + stageStatus +
                ", lockDescription='" + lockDescription + '\'' +
                ", plans=" + plans +
                '}';
    }

    public String getLockDescription() {
        return lockDescription;
    }

    public void setLockDescription(String lockDescription) {
        this.lockDescription = lockDescription;
    }


    public ScheduleStageBean() {
    }

    /**
     * The write order here must mirror the Parcel constructor exactly. writeValue keeps a null
     * stageStatus distinct from any number.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.stageStatus);
        dest.writeString(this.lockDescription);
        dest.writeTypedList(this.plans);
    }

    /**
     * This reads the fields in the order they were written. createTypedArrayList rebuilds each
     * plan with PlanInfoBean.CREATOR, and a list written as null comes back as null.
     */
    protected ScheduleStageBean(Parcel in) {
        this.name = in.readString();
        this.stageStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lockDescription = in.readString();
        this.plans = in.createTypedArrayList(PlanInfoBean.CREATOR);
    }

    /**
     * The platform uses this static field to rebuild stages. ScheduleBean's Parcel constructor
     * also passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<ScheduleStageBean> CREATOR = new Parcelable.Creator<ScheduleStageBean>() {
        @Override
        public ScheduleStageBean createFromParcel(Parcel source) {
            return new ScheduleStageBean(source);
        }

        @Override
        public ScheduleStageBean[] newArray(int size) {
            return new ScheduleStageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
