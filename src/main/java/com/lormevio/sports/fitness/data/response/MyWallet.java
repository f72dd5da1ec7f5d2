/*
 * Wallet figures are read from JSON by Gson (a balance, a cashable amount kept as text, and a
 * version) and passed between Android components in a Parcel. There are only getters, so the
 * values come from deserialization or from unparceling.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class MyWallet implements Parcelable {

    @Expose
    private int tbBalance;

    @Expose
    private String cashableRMB;

    @Expose
    private int version;

    public MyWallet() {
    }

    public int getTbBalance() {
        return tbBalance;
    }

    public String getCashableRMB() {
        return cashableRMB;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is balance, cashable amount, then version, and the Parcel constructor reads
        // them back in that same order. A new field must go at the same position in both places.
        dest.writeInt(this.tbBalance);
        dest.writeString(this.cashableRMB);
        dest.writeInt(this.version);
    }

    protected MyWallet(Parcel in) {
        this.tbBalance = in.readInt();
        this.cashableRMB = in.readString();
        this.version = in.readInt();
    }

    public static final Parcelable.Creator<MyWallet> CREATOR = new Parcelable.Creator<MyWallet>() {
        @Override
        public MyWallet createFromParcel(Parcel source) {
            return new MyWallet(source);
        }

        @Override
        public MyWallet[] newArray(int size) {
            return new MyWallet[size];
        }
    };
}
