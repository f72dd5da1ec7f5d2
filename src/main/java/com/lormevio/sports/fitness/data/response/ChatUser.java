/*
 * Identifies a chat participant by id, name and avatar URL. It is parsed from JSON and parceled as
 * three strings in that order, which the protected Parcel constructor reads back in the same
 * order. ChatDetail nests two of these through writeParcelable and readParcelable.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ChatUser implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String avatarUrl;

    /**
     * Restated for JSON deserialization, since declaring the Parcel constructor removes the
     * implicit one.
     */
    public ChatUser() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatarUrl);
    }

    protected ChatUser(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Parcelable.Creator<ChatUser> CREATOR = new Parcelable.Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel source) {
            return new ChatUser(source);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
