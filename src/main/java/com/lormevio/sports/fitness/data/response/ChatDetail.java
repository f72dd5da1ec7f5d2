/*
 * Bundles a chat conversation: the user, the other participant and the list of messages. It is
 * parsed from JSON and passed between components as a Parcelable. writeToParcel stores both
 * ChatUser objects as nested parcelables and the messages as a typed list, and the Parcel
 * constructor reads them back in that order.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class ChatDetail implements Parcelable {

    @Expose
    private ChatUser user;

    @Expose
    private ChatUser otherUser;

    @Expose
    private List<ChatMsg> chatMsgList;

    public ChatDetail() {
    }

    public ChatUser getUser() {
        return user;
    }

    public ChatUser getOtherUser() {
        return otherUser;
    }

    public List<ChatMsg> getChatMsgList() {
        return chatMsgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.otherUser, flags);
        dest.writeTypedList(this.chatMsgList);
    }

    protected ChatDetail(Parcel in) {
        // Passing ChatUser's class loader lets readParcelable resolve the class name that
        // writeParcelable stored with the nested object.
        this.user = in.readParcelable(ChatUser.class.getClassLoader());
        this.otherUser = in.readParcelable(ChatUser.class.getClassLoader());
        this.chatMsgList = in.createTypedArrayList(ChatMsg.CREATOR);
    }

    public static final Parcelable.Creator<ChatDetail> CREATOR = new Parcelable.Creator<ChatDetail>() {
        @Override
        public ChatDetail createFromParcel(Parcel source) {
            return new ChatDetail(source);
        }

        @Override
        public ChatDetail[] newArray(int size) {
            return new ChatDetail[size];
        }
    };
}
