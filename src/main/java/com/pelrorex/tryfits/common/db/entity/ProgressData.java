/*
 * greenDAO entity with an autoincrement key and three boxed Integer columns, filled through the
 * field constructor or the setters.
 */
package com.pelrorex.tryfits.common.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * The user's training totals: duration, number of trainings and calorie.
 */
@Entity
public class ProgressData {

    /**
     * Autoincrement keeps the keys of deleted rows from being given out again.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * The totals are boxed, so a row can hold NULL in any of them, and code that unboxes a
     * getter's result must check for null first.
     */
    @Property
    private Integer duration;

    @Property
    private Integer count;

    @Property
    private Integer calorie;

    public ProgressData(Long id, Integer duration, Integer count, Integer calorie) {
        this.id = id;
        this.duration = duration;
        this.count = count;
        this.calorie = calorie;
    }

    public ProgressData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCalorie() {
        return this.calorie;
    }

    public void setCalorie(Integer calorie) {
        this.calorie = calorie;
    }
}
