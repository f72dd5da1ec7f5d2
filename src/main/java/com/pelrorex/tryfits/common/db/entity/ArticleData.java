/*
 * Plain greenDAO entity for a saved draft, one row per draft, read and written through the
 * generated DAO by way of its field constructor, getters and setters.
 */
package com.pelrorex.tryfits.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A locally saved article draft. The labels are kept as a JSON array of strings in tagJson.
 */
@Entity
public class ArticleData {

    /**
     * With autoincrement the database never reuses the key of a deleted draft; a null id on insert
     * gets the next one.
     */
    @Id(autoincrement = true)
    private Long id;

    @Property
    private String coverUrl;

    @Property
    private String title;

    @Property
    private String content;

    @Property
    private String tagJson;

    /**
     * A primitive, so it is never null; it is 0 on a draft built with the empty constructor.
     */
    @Property
    private long saveTime;

    /**
     * Takes every column in field order, the form the generated DAO uses to build an entity from a
     * row.
     */
    public ArticleData(Long id, String coverUrl, String title, String content,
            String tagJson, long saveTime) {
        this.id = id;
        this.coverUrl = coverUrl;
        this.title = title;
        this.content = content;
        this.tagJson = tagJson;
        this.saveTime = saveTime;
    }

    public ArticleData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTagJson() {
        return this.tagJson;
    }

    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    public long getSaveTime() {
        return this.saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    @Override
    public String toString() {
        // Includes the whole body text, so a long draft makes a long log line.
        return "ArticleData{" +
                "id=" + id +
                ", coverUrl='" + coverUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", tagJson='" + tagJson + '\'' +
                ", saveTime=" + saveTime +
                '}';
    }
}
