/*
 * Carries one notification record decoded from JSON by Gson and passes it between Android
 * components as a Parcelable. The @Expose fields are mapped from JSON. unRead and teamInviteType
 * carry no @Expose, so Gson skips them when it is set to exclude unexposed fields, yet both still
 * travel through the Parcel. writeToParcel and the Parcel constructor handle the fields in one
 * fixed order, and CREATOR connects that constructor to the framework.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class NotificationAttach implements Parcelable {

    @Expose
    private String _id;
    @Expose
    private String createTime;
    @Expose
    private String content;
    @Expose
    private String img;
    @Expose
    private String uri;
    @Expose
    private String subContent;
    /**
     * Boxed so a missing type stays null; it is parcelled with writeValue so that null survives
     * the round trip.
     */
    @Expose
    private Integer type;
    @Expose
    private String fromAvatar;
    @Expose
    private String from;
    @Expose
    private String teamId;
    @Expose
    private String fromName;
    @Expose
    private String fromProvince;
    @Expose
    private String fromCity;

    private boolean unRead = true;

    private int teamInviteType = 0 ; // 战队邀请样式，取值见 team_invite_* 常量

    /**
     * These are the allowed values for teamInviteType. The field defaults to 0, which equals
     * team_invite_normal, so a notification starts in the normal style.
     */
    public static final int team_invite_normal = 0;
    public static final int team_invite_overdue = 1;
    public static final int team_invite_rejected = 2;
    public static final int team_invite_successed = 3;
    public static final int team_invite_failed = 4;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromProvince() {
        return fromProvince;
    }

    public void setFromProvince(String fromProvince) {
        this.fromProvince = fromProvince;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    public int getTeamInviteType() {
        return teamInviteType;
    }

    /**
     * No range check is made: any int is stored and parcelled, including values outside the
     * team_invite_* constants.
     */
    public void setTeamInviteType(int teamInviteType) {
        this.teamInviteType = teamInviteType;
    }

    /**
     * Field initializers still run through this constructor, so unRead starts true and
     * teamInviteType starts at team_invite_normal.
     */
    public NotificationAttach() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field by field. type goes through
     * writeValue so a null survives, unRead is stored as a byte of 1 or 0, and teamInviteType as a
     * plain int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.createTime);
        dest.writeString(this.content);
        dest.writeString(this.img);
        dest.writeString(this.uri);
        dest.writeString(this.subContent);
        dest.writeValue(this.type);
        dest.writeString(this.fromAvatar);
        dest.writeString(this.from);
        dest.writeString(this.teamId);
        dest.writeString(this.fromName);
        dest.writeString(this.fromProvince);
        dest.writeString(this.fromCity);
        dest.writeByte(this.unRead ? (byte) 1 : (byte) 0);
        dest.writeInt(this.teamInviteType);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, and the values read replace the
     * initializers. For example, a notification marked read before it was parcelled is rebuilt
     * with unRead false, because the stored 0 byte reads as false.
     */
    protected NotificationAttach(Parcel in) {
        this._id = in.readString();
        this.createTime = in.readString();
        this.content = in.readString();
        this.img = in.readString();
        this.uri = in.readString();
        this.subContent = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fromAvatar = in.readString();
        this.from = in.readString();
        this.teamId = in.readString();
        this.fromName = in.readString();
        this.fromProvince = in.readString();
        this.fromCity = in.readString();
        this.unRead = in.readByte() != 0;
        this.teamInviteType = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild NotificationAttach
     * objects and arrays from a Parcel.
     */
    public static final Creator<NotificationAttach> CREATOR = new Creator<NotificationAttach>() {
        @Override
        public NotificationAttach createFromParcel(Parcel source) {
            return new NotificationAttach(source);
        }

        @Override
        public NotificationAttach[] newArray(int size) {
            return new NotificationAttach[size];
        }
    };
}
