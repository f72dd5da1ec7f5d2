/*
 * One VIP plan read by Gson: id, name, cover, source URL, a version number and a list of tip
 * strings. duration and calorie are boxed Integers and are null when the JSON lacks them. select
 * has no @Expose and changes only through setSelect, so it starts false on each new instance.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class VipPlan {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String cover;

    @Expose
    private Integer duration;

    @Expose
    private Integer calorie;

    @Expose
    private String sourceUrl;

    @Expose
    private int version;

    @Expose
    private List<String> tips;

    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getCalorie() {
        return calorie;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getVersion() {
        return version;
    }

    public List<String> getTips() {
        return tips;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
