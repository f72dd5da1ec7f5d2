/*
 * Plain holder pairing an id with two strings, traceImg and splits, with no parsing, Parcel
 * support or DAO hooks; the constructor and setters store values as given, nulls included.
 */
package com.pelrorex.tryfits.common.db.entity;

public class UserRunData {
    private Long id;
    private String traceImg;
    private String splits;

    public UserRunData(Long id, String traceImg, String splits) {
        this.id = id;
        this.traceImg = traceImg;
        this.splits = splits;
    }

    public UserRunData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTraceImg() {
        return this.traceImg;
    }

    public void setTraceImg(String traceImg) {
        this.traceImg = traceImg;
    }

    public String getSplits() {
        return this.splits;
    }

    public void setSplits(String splits) {
        this.splits = splits;
    }


}
