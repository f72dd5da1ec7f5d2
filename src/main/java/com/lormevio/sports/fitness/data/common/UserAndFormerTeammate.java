/*
 * Pairs a UserInfoBean with a FormerTeamMatePage so both can be passed as one value.
 */
package com.lormevio.sports.fitness.data.common;

import com.lormevio.sports.fitness.data.response.FormerTeamMatePage;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;

public class UserAndFormerTeammate {
    private UserInfoBean userInfo;
    private FormerTeamMatePage formerTeamMate;

    /**
     * Leaves both fields null; use the setters or the two-argument constructor before reading
     * them.
     */
    public UserAndFormerTeammate() {
    }

    /**
     * Stores both references as given; null is accepted for either.
     */
    public UserAndFormerTeammate(UserInfoBean userInfo, FormerTeamMatePage formerTeamMate) {
        this.userInfo = userInfo;
        this.formerTeamMate = formerTeamMate;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public FormerTeamMatePage getFormerTeamMate() {
        return formerTeamMate;
    }

    public void setFormerTeamMate(FormerTeamMatePage formerTeamMate) {
        this.formerTeamMate = formerTeamMate;
    }
}
