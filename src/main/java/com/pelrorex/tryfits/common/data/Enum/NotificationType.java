/*
 * Maps notification kinds to the int codes 0 through 11, one code per constant in declaration
 * order, and getValue returns that code for the enum constant.
 */
package com.pelrorex.tryfits.common.data.Enum;

public enum  NotificationType {
    /**
     * 系统
     */
    SYSTEM(0),
    /**
     * 评论
     */
    COMMENT_MOMENT(1),
    COMMENT_REPLY(2),
    /**
     * 点赞
     */
    LIKE_MOMENT(3),
    LIKE_COMMENT(4),
    /**
     * 关注
     */
    FOLLOW(5),
    LIKE_REPOST_MOMENT(6),
    COMMENT_REPOST_MOMENT(7),
    /**
     * 组队
     */
    TEAM_INVITE(8),
    TEAM_ACCEPTED(9),
    TEAM_REJECTED(10),
    TEAM_MOMENT(11);

    NotificationType(int value) {
        this.value = value;
    }

    int value;
    public int getValue() {
        return this.value;
    }
}
