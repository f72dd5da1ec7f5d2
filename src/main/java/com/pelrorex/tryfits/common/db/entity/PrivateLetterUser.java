/*
 * Holds a user's id, name and avatar URL together with a numeric id, and moves them between
 * Android components as a Parcel. writeToParcel writes the four fields in order, and the protected
 * Parcel constructor, called through CREATOR, reads them back in that same order.
 */
package com.pelrorex.tryfits.common.db.entity;

import android.os.Parcelable;

public class PrivateLetterUser implements Parcelable {
    private Long id;
    private String userId;
    private String userName;
    private String avatarUrl;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * id goes through writeValue, so a null id comes back as null, and the three strings keep null
     * through writeString. The order here must stay identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
    }

    public PrivateLetterUser() {
    }

    protected PrivateLetterUser(android.os.Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
    }

    /**
     * Sets all four fields, whereas the no-argument constructor leaves every field null.
     */
    public PrivateLetterUser(Long id, String userId, String userName, String avatarUrl) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    public static final Parcelable.Creator<PrivateLetterUser> CREATOR = new Parcelable.Creator<PrivateLetterUser>() {
        @Override
        public PrivateLetterUser createFromParcel(android.os.Parcel source) {
            return new PrivateLetterUser(source);
        }

        @Override
        public PrivateLetterUser[] newArray(int size) {
            return new PrivateLetterUser[size];
        }
    };
}
