/*
 * Parcelable Gson model of a VIP page, holding a VipUserInfo and a list of VIPProduct. Gson fills
 * it from JSON. writeToParcel and the protected Parcel constructor carry both fields in the same
 * order.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class AppVIPPage implements Parcelable {

    @Expose
    private VipUserInfo user;

    @Expose
    private List<VIPProduct> products;

    public AppVIPPage() {
    }

    public VipUserInfo getUser() {
        return user;
    }

    public List<VIPProduct> getProducts() {
        return products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing user with writeParcelable requires VipUserInfo to be Parcelable. Writing
        // products in typed form means the read side must rebuild them with VIPProduct.CREATOR.
        dest.writeParcelable(this.user, flags);
        dest.writeTypedList(this.products);
    }

    protected AppVIPPage(Parcel in) {
        this.user = in.readParcelable(VipUserInfo.class.getClassLoader());
        this.products = in.createTypedArrayList(VIPProduct.CREATOR);
    }

    public static final Parcelable.Creator<AppVIPPage> CREATOR = new Parcelable.Creator<AppVIPPage>() {
        @Override
        public AppVIPPage createFromParcel(Parcel source) {
            return new AppVIPPage(source);
        }

        @Override
        public AppVIPPage[] newArray(int size) {
            return new AppVIPPage[size];
        }
    };
}
