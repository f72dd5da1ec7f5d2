package com.pelrorex.tryfits.common.db.entity;

import com.pelrorex.tryfits.common.data.ResponseDatas.AdModelResponse;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

import java.util.Objects;

@Entity(indexes = {
        @Index(value = "position DESC, imageDowned DESC", unique = false)
})
public class AdData {

    @Id(autoincrement = true)
    private Long id;

    @Index(unique = false)
    @Property
    private String adId = "";

    @Index(unique = false)
    @Property
    private String imgUrl = "";

    @Index(unique = false)
    @Property
    private String nickname = "";

    @Index(unique = false)
    @Property
    private String url = "";

    @Index(unique = false)
    @Property
    private String articleId = "";

    @Index(unique = false)
    @Property
    private String avatarUrl = "";

    @Index(unique = false)
    @Property
    private int position;

    @Index(unique = false)
    @Property
    private int type;

    @Index(unique = false)
    @Property
    private boolean show;

    /**
     * 图片是否下载完成
     */
    @Index(unique = false)
    @Property
    private boolean imageDowned = false;

    public AdData() {
    }

    @Generated(hash = 1209578600)
    public AdData(Long id, String adId, String imgUrl, int position, String nickname, String url, String articleId,
            String avatarUrl, int type, boolean show, boolean imageDowned) {
        this.id = id;
        this.adId = adId;
        this.imgUrl = imgUrl;
        this.position = position;
        this.nickname = nickname;
        this.url = url;
        this.articleId = articleId;
        this.avatarUrl = avatarUrl;
        this.type = type;
        this.show = show;
        this.imageDowned = imageDowned;
    }

    public void convert(AdModelResponse adModelResponse){
        if (adModelResponse != null){
            this.adId = adModelResponse.getId();
            this.imgUrl = adModelResponse.getImgUrl();
            this.position = adModelResponse.getPosition();
            this.nickname = adModelResponse.getNickname();
            this.url = adModelResponse.getUrl();
            this.avatarUrl = adModelResponse.getAvatarUrl();
            this.articleId = adModelResponse.getArticleId();
            this.type = adModelResponse.getType();
            this.show = adModelResponse.isShow();
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getShow() {
        return show;
    }

    public boolean isImageDowned() {
        return imageDowned;
    }

    public void setImageDowned(boolean imageDowned) {
        this.imageDowned = imageDowned;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "AdData{" +
                "id=" + id +
                ", adId='" + adId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", position=" + position +
                ", nickname='" + nickname + '\'' +
                ", url='" + url + '\'' +
                ", articleId='" + articleId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", type=" + type +
                ", show=" + show +
                ", imageDowned=" + imageDowned +
                '}';
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdData adData = (AdData) o;
        return position == adData.position &&
                type == adData.type &&
                show == adData.show &&
                imageDowned == adData.imageDowned &&
                Objects.equals(adId, adData.adId) &&
                Objects.equals(imgUrl, adData.imgUrl) &&
                Objects.equals(nickname, adData.nickname) &&
                Objects.equals(url, adData.url) &&
                Objects.equals(articleId, adData.articleId) &&
                Objects.equals(avatarUrl, adData.avatarUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(adId, imgUrl, position, nickname, url, articleId, avatarUrl, type, show, imageDowned);
    }

    public boolean getImageDowned() {
        return this.imageDowned;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
