/*
 * Holds two nested objects read from the JSON keys "chatDetail" and "myWallet". When parcelled,
 * each object is written with writeParcelable and read back in the same order. Both nested types
 * must be Parcelable for those calls to compile.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SendGiftResponse implements Parcelable {
    public static final Parcelable.Creator<SendGiftResponse> CREATOR = new Creator<SendGiftResponse>() {
        @Override
        public SendGiftResponse createFromParcel(Parcel source) {
            return new SendGiftResponse(source);
        }

        @Override
        public SendGiftResponse[] newArray(int size) {
            return new SendGiftResponse[size];
        }
    };
    /**
     * Written with writeParcelable, which stores the class name first and then the object's own
     * data.
     */
    @Expose
    @SerializedName("chatDetail")
    private ChatDetail chatDetail;
    @Expose
    @SerializedName("myWallet")
    private MyWallet myWallet;

    public ChatDetail getChatDetail() {
        return chatDetail;
    }

    public void setChatDetail(ChatDetail chatDetail) {
        this.chatDetail = chatDetail;
    }

    public MyWallet getMyWallet() {
        return myWallet;
    }

    public void setMyWallet(MyWallet myWallet) {
        this.myWallet = myWallet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are passed down to each nested object; a null object is written as a null class
     * name, so it reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.chatDetail, flags);
        dest.writeParcelable(this.myWallet, flags);
    }

    public SendGiftResponse() {
    }

    /**
     * Each class loader resolves the class name written earlier; chatDetail must be read before
     * myWallet because that is the order they were written.
     */
    protected SendGiftResponse(Parcel in) {
        this.chatDetail = in.readParcelable(ChatDetail.class.getClassLoader());
        this.myWallet = in.readParcelable(MyWallet.class.getClassLoader());
    }

    /**
     * Relies on the nested objects' own toString, and prints null for either one when it is unset.
     */
    @Override
    public String toString() {
        return "SendGiftResponse{" +
                "chatDetail=" + chatDetail +
                ", myWallet=" + myWallet +
                '}';
    }
}
