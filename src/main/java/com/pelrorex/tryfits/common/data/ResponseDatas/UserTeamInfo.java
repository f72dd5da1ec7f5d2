/*
 * Describes a training team: its member list, start and end time strings, a training day count, a
 * status code, a friendliness value, success and failure messages, and a new-messages flag. The
 * int constants give named values for the status, with 3 and 4 marked in the comments as team
 * success and team failure. Gson can fill the @Expose fields, and the Parcelable methods copy
 * every field in one fixed order, members first through MemberInfo's CREATOR.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class UserTeamInfo implements Parcelable {

    public static final int Friend_0 = 0;
    public static final int Friend_1 = 1;
    public static final int Friend_2 = 2;
    //組隊成功
    public static final int successFinish = 3;
    //組隊失敗
    public static final int teamFailed = 4;

    @Expose
    private List<MemberInfo> members;

    @Expose
    private String startTime;

    @Expose
    private String endTime;

    /**
     * Like the other primitives here, trainDays stays 0 if the JSON omits it, since Gson starts
     * from the no-argument constructor.
     */
    @Expose
    private int trainDays;

    /**
     * A plain int, so a missing JSON value leaves it at 0, which equals Friend_0; callers cannot
     * tell an absent status from that constant.
     */
    @Expose
    private int status;

    @Expose
    private int friendliness;

    @Expose
    private String successMsg;

    @Expose
    private String failedMsg;

    @Expose
    private boolean hasNewMessages;

    public List<MemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTrainDays() {
        return trainDays;
    }

    public void setTrainDays(int trainDays) {
        this.trainDays = trainDays;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFriendliness() {
        return friendliness;
    }

    public void setFriendliness(int friendliness) {
        this.friendliness = friendliness;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }

    public String getFailedMsg() {
        return failedMsg;
    }

    public void setFailedMsg(String failedMsg) {
        this.failedMsg = failedMsg;
    }

    public UserTeamInfo() {
    }

    public boolean isHasNewMessages() {
        return hasNewMessages;
    }

    public void setHasNewMessages(boolean hasNewMessages) {
        this.hasNewMessages = hasNewMessages;
    }

    @Override
    public String toString() {
        // hasNewMessages is not part of this text, so two instances that differ only in that flag
        // print the same.
        return "UserTeamInfo{" +
                "members=" + members +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", trainDays=" + trainDays +
                ", status=" + status +
                ", friendliness=" + friendliness +
                ", successMsg='" + successMsg + '\'' +
                ", failedMsg='" + failedMsg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList writes the size and then each MemberInfo's own parcel data; a null list
        // is written as -1 and comes back as null from createTypedArrayList.
        parcel.writeTypedList(this.members);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeInt(this.trainDays);
        parcel.writeInt(this.status);
        parcel.writeInt(this.friendliness);
        parcel.writeString(this.successMsg);
        parcel.writeString(this.failedMsg);
        // Written last, so it must also be read last; a new field has to go into this method and
        // the constructor at the same position.
        parcel.writeByte(this.hasNewMessages ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in the order written: members, both times, the three ints, the two messages, then
     * the new-messages flag.
     */
    protected UserTeamInfo(Parcel parcel) {
        this.members = parcel.createTypedArrayList(MemberInfo.CREATOR);
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        this.trainDays = parcel.readInt();
        this.status = parcel.readInt();
        this.friendliness = parcel.readInt();
        this.successMsg = parcel.readString();
        this.failedMsg = parcel.readString();
        this.hasNewMessages = parcel.readByte() != 0;
    }

    public static final Creator<UserTeamInfo> CREATOR = new Creator<UserTeamInfo>() {
        @Override
        public UserTeamInfo createFromParcel(Parcel source) {
            return new UserTeamInfo(source);
        }

        @Override
        public UserTeamInfo[] newArray(int size) {
            return new UserTeamInfo[size];
        }
    };
}
