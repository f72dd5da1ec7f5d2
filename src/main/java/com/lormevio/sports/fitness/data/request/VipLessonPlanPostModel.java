/*
 * Gson body describing one lesson run: an id and lessonId, a version, start and finish times as
 * strings, the trained duration and a feedback value.
 */
package com.lormevio.sports.fitness.data.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class VipLessonPlanPostModel {

    @Expose
    private String id;

    @Expose
    private String lessonId;

    /**
     * version and feedback are boxed and can be left null. trainedDuration is a primitive and is
     * always sent, as 0 if never set.
     */
    @Expose
    private Integer version;

    @Expose
    private String startTime;

    @Expose
    private String finishTime;

    @Expose
    private int trainedDuration;

    @Expose
    private Integer feedback;

    public void setId(String id) {
        this.id = id;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setTrainedDuration(int trainedDuration) {
        this.trainedDuration = trainedDuration;
    }

    public void setFeedback(Integer feedback) {
        this.feedback = feedback;
    }
}
