/*
 * Pairs a user team info record with a list of chat record summaries.
 */
package com.lormevio.sports.fitness.data.common;

import com.pelrorex.tryfits.common.data.ResponseDatas.TeamChatRecordSimpleInfo;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserTeamInfo;

import java.util.List;

public class UserTeamChatInfo {
    private UserTeamInfo userTeamInfo;
    /**
     * The list is kept by reference: the constructor and setter keep the caller's list, and the
     * getter returns that same list, so changes on either side are shared.
     */
    private List<TeamChatRecordSimpleInfo> chatRecords;

    public UserTeamChatInfo(UserTeamInfo userTeamInfo, List<TeamChatRecordSimpleInfo> chatRecords) {
        this.userTeamInfo = userTeamInfo;
        this.chatRecords = chatRecords;
    }

    /**
     * Leaves both fields null until the setters run.
     */
    public UserTeamChatInfo() {
    }

    public UserTeamInfo getUserTeamInfo() {
        return userTeamInfo;
    }

    public void setUserTeamInfo(UserTeamInfo userTeamInfo) {
        this.userTeamInfo = userTeamInfo;
    }

    public List<TeamChatRecordSimpleInfo> getChatRecords() {
        return chatRecords;
    }

    public void setChatRecords(List<TeamChatRecordSimpleInfo> chatRecords) {
        this.chatRecords = chatRecords;
    }
}
