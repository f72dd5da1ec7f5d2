/*
 * Groups a list of moments and a list of user recommendations into one value. It is not Parcelable
 * and no field is marked @Expose. A Gson instance that only honours @Expose fields would fill
 * neither list from JSON.
 */
package com.lormevio.sports.fitness.data.response;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SocialFollowInfo {
    private List<MomentInfo> momentInfos;
    private List<UserRecommendation> userRecommendations;

    public SocialFollowInfo() {}

    /**
     * Keeps references to the given lists without copying them, so later changes to those lists
     * show through here; null arguments stay null.
     */
    public SocialFollowInfo(List<MomentInfo> momentInfos, List<UserRecommendation> userRecommendations) {
        this.momentInfos = momentInfos;
        this.userRecommendations = userRecommendations;
    }

    public List<MomentInfo> getMomentInfos() {
        return momentInfos;
    }

    public void setMomentInfos(List<MomentInfo> momentInfos) {
        this.momentInfos = momentInfos;
    }

    public List<UserRecommendation> getUserRecommendations() {
        return userRecommendations;
    }

    public void setUserRecommendations(List<UserRecommendation> userRecommendations) {
        this.userRecommendations = userRecommendations;
    }

    /**
     * Each list prints through its own toString, so an empty list shows as momentInfos=[] and a
     * null one as momentInfos=null.
     */
    @Override
    public String toString() {
        return "SocialFollowInfo{" +
                "momentInfos=" + momentInfos +
                ", userRecommendations=" + userRecommendations +
                '}';
    }
}
