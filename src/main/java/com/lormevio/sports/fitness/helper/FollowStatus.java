package com.lormevio.sports.fitness.helper;

import com.lormevio.sports.fitness.data.enums.VisibilityLevel;

/**
 * Tests on a user's follow status, whose values are those of VisibilityLevel: clean (no
 * relation), follow (followed by me), fan (follows me) and friend (both). Friend is 6 = follow |
 * fan and the lists set and clear the follow bit, so each test checks the level's bits. A null
 * status matches none of them.
 */
public class FollowStatus {

    public static boolean isClean(Integer status) {
        return is(status, VisibilityLevel.clean);
    }

    public static boolean isFollowed(Integer status) {
        return is(status, VisibilityLevel.follow);
    }

    /**
     * This does the same as isFollowed.
     */
    public static boolean isFollow(Integer status) {
        return isFollowed(status);
    }

    public static boolean isFan(Integer status) {
        return is(status, VisibilityLevel.fan);
    }

    public static boolean isFriend(Integer status) {
        return is(status, VisibilityLevel.friend);
    }

    /**
     * Label of the follow button for the status.
     */
    public static String getFollowStatusText(Integer status) {
        // Friend is checked before followed, because a friend status also passes the follow bit
        // test.
        if (isFriend(status)) {
            return "互相关注";
        } else if (isFollowed(status)) {
            return "已关注";
        }
        return "关注";
    }

    private static boolean is(Integer status, VisibilityLevel level) {
        // For a friend status of 6, the follow test and the fan test are both true.
        return status != null && (status & level.getValue()) == level.getValue();
    }
}
