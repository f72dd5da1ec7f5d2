/*
 * Combines a list of course labels and a list of course introductions from the common data types
 * into one mutable object. Neither field is exposed, and both stay null until their setters are
 * called.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.pelrorex.tryfits.common.data.ResponseDatas.CourseIntroduction;
import com.pelrorex.tryfits.common.data.ResponseDatas.CourseLable;

import java.util.List;

@Keep
public class CourseLabelAndIntro {

    private List<CourseLable> lableList;

    private List<CourseIntroduction> introList;

    public List<CourseLable> getLableList() {
        return lableList;
    }

    public void setLableList(List<CourseLable> lableList) {
        this.lableList = lableList;
    }

    public List<CourseIntroduction> getIntroList() {
        return introList;
    }

    public void setIntroList(List<CourseIntroduction> introList) {
        this.introList = introList;
    }
}
