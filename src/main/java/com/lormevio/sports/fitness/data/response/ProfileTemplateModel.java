/*
 * A profile template holds an id, name, description, image URL, a skipPosition flag and a list of
 * PositionsModel groups, each with PositionDetail options. Gson fills it from JSON, setters can
 * change every field, and the whole tree travels through a Parcel. Each level writes its children
 * with writeTypedList and reads them back with the child's CREATOR, so the three classes must keep
 * matching field orders.
 */
package com.lormevio.sports.fitness.data.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class ProfileTemplateModel implements Parcelable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String description;

    @Expose
    private String imgUrl;

    @Expose
    private boolean skipPosition;

    @Expose
    private List<PositionsModel> positions;

    public ProfileTemplateModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSkipPosition() {
        return skipPosition;
    }

    public void setSkipPosition(boolean skipPosition) {
        this.skipPosition = skipPosition;
    }

    public List<PositionsModel> getPositions() {
        return positions;
    }

    public void setPositions(List<PositionsModel> positions) {
        this.positions = positions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the Parcel layout: four strings, one byte for skipPosition, then
        // the typed list. The Parcel constructor reads the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.imgUrl);
        // The flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.skipPosition ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.positions);
    }

    protected ProfileTemplateModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.imgUrl = in.readString();
        this.skipPosition = in.readByte() != 0;
        // Each PositionsModel is rebuilt through its CREATOR, which in turn rebuilds its
        // PositionDetail list. A null positions list stays null.
        this.positions = in.createTypedArrayList(PositionsModel.CREATOR);
    }

    public static final Parcelable.Creator<ProfileTemplateModel> CREATOR = new Parcelable.Creator<ProfileTemplateModel>() {
        @Override
        public ProfileTemplateModel createFromParcel(Parcel source) {
            return new ProfileTemplateModel(source);
        }

        @Override
        public ProfileTemplateModel[] newArray(int size) {
            return new ProfileTemplateModel[size];
        }
    };
}
