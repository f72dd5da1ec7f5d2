/*
 * Holds an article's editable fields (title, content, version, cover and tag list), as read or
 * written by Gson, and carries them between Android components as a Parcelable. Gson fills the
 * exposed fields by their JSON keys, while id and lables are plain fields set through setters.
 * writeToParcel and the Parcel constructor copy all seven fields in one fixed order, so the two
 * must be changed together.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ArticleEditModel implements Parcelable {

    private Long id;

    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private Integer version;
    /**
     * Read from and written to the JSON key "cover" rather than the field name.
     */
    @Expose
    @SerializedName(value = "cover")
    private String coverUrl;
    @Expose
    @SerializedName(value = "tags")
    private List<ArticlesMomentsTagInfo> tagInfos;

    private List<String> lables;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public List<ArticlesMomentsTagInfo> getTagInfos() {
        return tagInfos;
    }

    public void setTagInfos(List<ArticlesMomentsTagInfo> tagInfos) {
        this.tagInfos = tagInfos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public List<String> getLables() {
        return lables;
    }

    public void setLables(List<String> lables) {
        this.lables = lables;
    }

    /**
     * Writes id, cover, title, tags, content, version and lables in that order. writeValue on the
     * boxed id and version records a type tag, so a null is kept and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.coverUrl);
        dest.writeString(this.title);
        dest.writeList(this.tagInfos);
        dest.writeString(this.content);
        dest.writeValue(this.version);
        dest.writeStringList(this.lables);
    }

    public ArticleEditModel() {
    }

    protected ArticleEditModel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.coverUrl = in.readString();
        this.title = in.readString();
        // readList fills the list handed to it, so tagInfos comes back as an empty list rather
        // than null when a null list was written. lables can still come back null from
        // createStringArrayList.
        this.tagInfos = new ArrayList<ArticlesMomentsTagInfo>();
        in.readList(this.tagInfos, ArticlesMomentsTagInfo.class.getClassLoader());
        this.content = in.readString();
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lables = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ArticleEditModel> CREATOR = new Parcelable.Creator<ArticleEditModel>() {
        @Override
        public ArticleEditModel createFromParcel(Parcel source) {
            return new ArticleEditModel(source);
        }

        @Override
        public ArticleEditModel[] newArray(int size) {
            return new ArticleEditModel[size];
        }
    };

    @Override
    public String toString() {
        return "ArticleEditModel{" +
                "id=" + id +
                ", coverUrl='" + coverUrl + '\'' +
                ", title='" + title + '\'' +
                ", tagInfos=" + tagInfos +
                ", content='" + content + '\'' +
                ", version=" + version +
                ", lables=" + lables +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
