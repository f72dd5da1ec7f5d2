/*
 * Bundles a target user id, a wallet version and a count, all exposed to Gson and parcelled in
 * that order. The two counters are primitive ints, so when unset they default to 0 and can never
 * be null, unlike the id string.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class SendTBGiftModel implements Parcelable {
    public static final Creator<SendTBGiftModel> CREATOR = new Creator<SendTBGiftModel>() {
        @Override
        public SendTBGiftModel createFromParcel(Parcel in) {
            return new SendTBGiftModel(in);
        }

        @Override
        public SendTBGiftModel[] newArray(int size) {
            return new SendTBGiftModel[size];
        }
    };
    @Expose
    private String toUserId;
    /**
     * Travels through the parcel as a plain 32-bit value via writeInt and readInt.
     */
    @Expose
    private int walletVersion;
    @Expose
    private int count;

    /**
     * Sets all three exposed fields at once; the no-arg constructor below instead leaves toUserId
     * null and both ints at 0.
     */
    public SendTBGiftModel(String toUserId, int walletVersion ,int count) {
        this.toUserId = toUserId;
        this.walletVersion = walletVersion;
        this.count = count;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getWalletVersion() {
        return walletVersion;
    }

    public void setWalletVersion(int walletVersion) {
        this.walletVersion = walletVersion;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id string comes first, then walletVersion, then count; the Parcel constructor reads them
     * in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toUserId);
        dest.writeInt(this.walletVersion);
        dest.writeInt(this.count);
    }

    public SendTBGiftModel() {
    }

    protected SendTBGiftModel(Parcel in) {
        this.toUserId = in.readString();
        this.walletVersion = in.readInt();
        this.count = in.readInt();
    }

    /**
     * For toUserId "u1", walletVersion 3 and count 2 this returns SendTBGiftModel{toUserId='u1',
     * walletVersion=3, count=2}.
     */
    @Override
    public String toString() {
        return "SendTBGiftModel{" +
                "toUserId='" + toUserId + '\'' +
                ", walletVersion=" + walletVersion +
                ", count=" + count +
                '}';
    }
}
