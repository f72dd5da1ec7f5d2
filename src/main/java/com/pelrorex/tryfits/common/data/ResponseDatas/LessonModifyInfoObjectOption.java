/*
 * Describes one choice for a LessonModifyInfoObject, with a name, a description and an Integer
 * value.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class LessonModifyInfoObjectOption {

    @Expose
    private String name;

    @Expose
    private String desc;

    @Expose
    private Integer value;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getValue() {
        return value;
    }
}
