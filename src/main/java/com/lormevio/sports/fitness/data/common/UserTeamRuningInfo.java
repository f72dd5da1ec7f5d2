/*
 * Pairs a UserTeamInfo with a FormerTeamMatePage. It has the same shape as UserAndFormerTeammate
 * but holds team info instead of user info, and it adds a toString.
 */
package com.lormevio.sports.fitness.data.common;

import com.lormevio.sports.fitness.data.response.FormerTeamMatePage;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserTeamInfo;

public class UserTeamRuningInfo {
    private UserTeamInfo userTeamInfoAbs;
    private FormerTeamMatePage formerTeamMate;

    public UserTeamRuningInfo(UserTeamInfo userTeamInfoAbs, FormerTeamMatePage formerTeamMate) {
        this.userTeamInfoAbs = userTeamInfoAbs;
        this.formerTeamMate = formerTeamMate;
    }

    /**
     * Leaves both references null until the setters run.
     */
    public UserTeamRuningInfo() {
    }

    @Override
    public String toString() {
        // Prints both fields through their own toString; a null field prints as null.
        return "UserTeamRuningInfo{" +
                "userTeamInfoAbs=" + userTeamInfoAbs +
                ", formerTeamMate=" + formerTeamMate +
                '}';
    }

    public UserTeamInfo getUserTeamInfoAbs() {
        return userTeamInfoAbs;
    }

    public void setUserTeamInfoAbs(UserTeamInfo userTeamInfoAbs) {
        this.userTeamInfoAbs = userTeamInfoAbs;
    }

    public FormerTeamMatePage getFormerTeamMate() {
        return formerTeamMate;
    }

    public void setFormerTeamMate(FormerTeamMatePage formerTeamMate) {
        this.formerTeamMate = formerTeamMate;
    }
}
