/*
 * Holds eight values linking a lesson and a plan to their URLs and hashes, plus a source id and a
 * numeric id. Unlike MusicSource or PlanTrains, it does not implement Parcelable, so it cannot be
 * written to a Parcel as it stands. It is built through the full constructor or through the empty
 * one plus setters, and only toString does any work of its own.
 */
package com.pelrorex.tryfits.common.db.entity;

public class PlanSourceData {
    /**
     * This is a boxed Long, so it can be null, as it is on an instance made with the empty
     * constructor.
     */
    private Long id;
    private String lessonid;
    private String planid;
    private String planhash;
    private String planurl;
    private String lessonurl;
    private String lessonhash;
    private String sourceid;

    /**
     * The arguments are positional and all but the first are Strings, so swapping two of them,
     * such as planurl and lessonurl, compiles without any error.
     */
    public PlanSourceData(Long id, String lessonid, String planid, String planhash, String planurl, String lessonurl, String lessonhash, String sourceid) {
        this.id = id;
        this.lessonid = lessonid;
        this.planid = planid;
        this.planhash = planhash;
        this.planurl = planurl;
        this.lessonurl = lessonurl;
        this.lessonhash = lessonhash;
        this.sourceid = sourceid;
    }

    public PlanSourceData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLessonid() {
        return this.lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    public String getPlanid() {
        return this.planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPlanhash() {
        return this.planhash;
    }

    public void setPlanhash(String planhash) {
        this.planhash = planhash;
    }

    public String getPlanurl() {
        return this.planurl;
    }

    public void setPlanurl(String planurl) {
        this.planurl = planurl;
    }

    public String getLessonurl() {
        return this.lessonurl;
    }

    public void setLessonurl(String lessonurl) {
        this.lessonurl = lessonurl;
    }

    public String getLessonhash() {
        return this.lessonhash;
    }

    public void setLessonhash(String lessonhash) {
        this.lessonhash = lessonhash;
    }

    public String getSourceid() {
        return this.sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    @Override
    public String toString() {
        // Prints id bare and quotes every string field, so a null string shows as 'null' in quotes
        // and a missing hash reads planhash='null'.
        return "PlanSourceData{" +
                "id=" + id +
                ", lessonid='" + lessonid + '\'' +
                ", planid='" + planid + '\'' +
                ", planhash='" + planhash + '\'' +
                ", planurl='" + planurl + '\'' +
                ", lessonurl='" + lessonurl + '\'' +
                ", lessonhash='" + lessonhash + '\'' +
                ", sourceid='" + sourceid + '\'' +
                '}';
    }
}
