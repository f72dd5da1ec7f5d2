/*
 * Read-only Gson model of a page holding an Integer rate, which is null when absent, and a list of
 * VIPProduct entries.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class AppTBPageModel {

    @Expose
    private Integer rate;

    @Expose
    private List<VIPProduct> products;

    public Integer getRate() {
        return rate;
    }

    public List<VIPProduct> getProducts() {
        return products;
    }
}
