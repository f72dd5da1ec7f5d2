/*
 * Groups a named set of LessonModifyInfoObject items read from JSON. The list is null if the JSON
 * has none.
 */
package com.pelrorex.tryfits.common.data.ResponseDatas;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class LessonModifyInfo {

    @Expose
    private String name;

    @Expose
    private List<LessonModifyInfoObject> items;

    public String getName() {
        return name;
    }

    public List<LessonModifyInfoObject> getItems() {
        return items;
    }
}
