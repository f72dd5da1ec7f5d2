/*
 * Holds one named setting read from JSON, its current Integer value, and the options it can take.
 * Only the value can be changed after loading.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class LessonModifyInfoObject {

    @Expose
    private String name;

    @Expose
    private Integer value;

    @Expose
    private List<LessonModifyInfoObjectOption> options;

    public String getName() {
        return name;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Takes a boxed Integer, so the value can be set back to null.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public List<LessonModifyInfoObjectOption> getOptions() {
        return options;
    }
}
