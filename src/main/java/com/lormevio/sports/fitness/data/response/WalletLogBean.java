/*
 * Represents one wallet log entry as received from the server, and because it is Parcelable it can
 * be handed between Android components. Gson maps the keys _id, TB and RMB onto id, tb and rmb,
 * and the other keys onto fields of the same name. writeToParcel and the Parcel constructor must
 * stay in step, since both handle the seven fields in the same order.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class WalletLogBean implements Parcelable {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    private int type;

    @Expose
    private String typeName;

    /**
     * TB is read as a whole number, while the RMB amount below is kept as text exactly as sent, so
     * this class does no number conversion on it.
     */
    @Expose
    @SerializedName("TB")
    private int tb;

    @Expose
    @SerializedName("RMB")
    private String rmb;

    @Expose
    private String productName;

    @Expose
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTb() {
        return tb;
    }

    public void setTb(int tb) {
        this.tb = tb;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // type and tb are primitive ints, so they are written with writeInt and can never be null,
        // and a missing JSON key leaves them at 0.
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.tb);
        dest.writeString(this.rmb);
        dest.writeString(this.productName);
        dest.writeString(this.createTime);
    }

    public WalletLogBean() {
    }

    /**
     * Any change to the order of these reads must be mirrored in writeToParcel, or every value
     * after the change is read from the wrong slot.
     */
    protected WalletLogBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.tb = in.readInt();
        this.rmb = in.readString();
        this.productName = in.readString();
        this.createTime = in.readString();
    }

    public static final Parcelable.Creator<WalletLogBean> CREATOR = new Parcelable.Creator<WalletLogBean>() {
        @Override
        public WalletLogBean createFromParcel(Parcel source) {
            return new WalletLogBean(source);
        }

        @Override
        public WalletLogBean[] newArray(int size) {
            return new WalletLogBean[size];
        }
    };
}
