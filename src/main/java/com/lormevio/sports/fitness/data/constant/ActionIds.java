/*
 * String constants identifying user actions, grouped by login and register, settings and sharing,
 * course, VIP, user center and fitness home screens. Each value repeats its field name in
 * PascalCase ending in ID, with VIP fully capitalised.
 */
package com.lormevio.sports.fitness.data.constant;

/**
 * All members are static, so they are read as ActionIds.name with no instance.
 */
public class ActionIds {
    // login & register
    public static final String userRegisterId = "UserRegisterID";
    public static final String qqRegisterId = "QQRegisterID";
    public static final String wechatRegisterId = "WechatRegisterID";
    public static final String sinaRegisterId = "SinaRegisterID";
    public static final String touristLoginId = "TouristLoginID";

    // setting
    public static final String collectCourseId = "CollectCourseID";
    public static final String changeScheduleId = "ChangeScheduleID";
    public static final String clearCacheId = "ClearCacheID";
    public static final String pushSettingId = "PushSettingID";
    /**
     * The four share ids differ only by platform prefix: QQ, Wechat, Circle and Sina.
     */
    public static final String qqShareAppId = "QQShareAppID";
    public static final String wechatShareAppId = "WechatShareAppID";
    public static final String circleShareAppId = "CircleShareAppID";
    public static final String sinaShareAppId = "SinaShareAppID";

    // 线上课程首页
    public static final String courseMainId = "CourseMainID";

    // 专属课程
    public static final String exclusiveCourseId = "ExclusiveCourseID";

    // VIP
    public static final String vipCenterId = "VIPCenterID";
    public static final String vipBuyId = "VIPBuyID";

    // 用户首页
    public static final String userCenterId = "UserCenterID";

    // 锻炼首页
    public static final String fitnessMainId = "FitnessMainID";

}
