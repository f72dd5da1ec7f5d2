/*
 * Pairs a list of banners with a list of moments in one JSON payload; neither getter swaps in an
 * empty list, so callers see whatever parsing left, including null.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class BestTimeLineModel {

    @Expose
    private List<BannerInfo> banners;

    @Expose
    private List<MomentInfo> moments;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public List<MomentInfo> getMoments() {
        return moments;
    }
}
