/*
 * greenDAO entity for one system message, keyed by a String id that the caller supplies. It holds
 * the message's time, numeric type, texts, image and link strings and a read flag. All eight
 * fields go through the field constructor in declaration order, or through plain getters and
 * setters.
 */
package com.pelrorex.tryfits.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

/**
 * A system message, stored like the comment and interaction notifications.
 */
@Entity
public class SystemNotification{

    /**
     * With autoincrement = false the key is not generated, so each notification must carry its own
     * nId before it is stored, and that id decides which row it is.
     */
    @Id(autoincrement = false)
    private String nId;

    /**
     * The time is kept as text under a non-unique index, so several messages may share a time, and
     * ordering by this column compares strings, not numbers.
     */
    @Index(unique = false)
    @Property
    private String createTime;

    /**
     * Boxed, so a stored message may have no type.
     */
    @Property
    private Integer type;

    @Property
    private String content;

    @Property
    private String img;

    @Property
    private String uri;

    @Property
    private String subContent;

    /**
     * A primitive flag kept in a number column; instances from the empty constructor start with
     * false.
     */
    @Property
    private boolean unRead;

    public SystemNotification(String nId, String createTime, Integer type,
            String content, String img, String uri, String subContent,
            boolean unRead) {
        this.nId = nId;
        this.createTime = createTime;
        this.type = type;
        this.content = content;
        this.img = img;
        this.uri = uri;
        this.subContent = subContent;
        this.unRead = unRead;
    }

    public SystemNotification() {
    }

    @Override
    public String toString() {
        return "SystemNotification{" +
                "nId='" + nId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", img='" + img + '\'' +
                ", uri='" + uri + '\'' +
                ", subContent='" + subContent + '\'' +
                ", unRead=" + unRead +
                '}';
    }

    public String getNId() {
        return this.nId;
    }

    public void setNId(String nId) {
        this.nId = nId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSubContent() {
        return this.subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public boolean getUnRead() {
        return this.unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

}
