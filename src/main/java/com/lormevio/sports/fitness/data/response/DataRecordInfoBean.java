/*
 * Describes one recorded entry in the data summary: id, lesson id, name, subtitle, cover URL,
 * date, an int time and an integer type, all set only by JSON parsing.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class DataRecordInfoBean {

    @Expose
    private String id;

    @Expose
    private String lessonId;

    @Expose
    private String name;

    @Expose
    private String subTitle;

    @Expose
    private String coverUrl;

    /**
     * The date is a boxed Long and may be null, while time and type are primitives that read 0
     * when missing.
     */
    @Expose
    private Long date;

    @Expose
    private int time;

    @Expose
    private int type;

    public String getId() {
        return id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getDate() {
        return date;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
