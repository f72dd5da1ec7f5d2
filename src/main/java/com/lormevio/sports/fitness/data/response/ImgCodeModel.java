/*
 * Holds an image-code pair: id and img come from JSON, while code is not exposed and is set by the
 * app through setCode.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class ImgCodeModel {

    @Expose
    private String id;

    @Expose
    private String img;

    private String code;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
