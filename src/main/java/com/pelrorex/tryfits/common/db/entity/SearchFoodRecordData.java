/*
 * greenDAO entity keyed by the keyword itself. The String @Id makes text the primary key, so the
 * table has one row per distinct keyword, together with its time and a free extra text.
 */
package com.pelrorex.tryfits.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;

/**
 * A food search keyword and when it was last searched; searching the same word again replaces its row.
 */
@Entity
public class SearchFoodRecordData {

    @Id
    private String text;

    /**
     * Indexed, which speeds up queries that filter or sort on the time; as a primitive long it is
     * 0 unless set.
     */
    @Index
    @Property
    private long createTime;

    @Property
    private String extra;

    public SearchFoodRecordData(String text, long createTime, String extra) {
        this.text = text;
        this.createTime = createTime;
        this.extra = extra;
    }

    public SearchFoodRecordData() {
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
