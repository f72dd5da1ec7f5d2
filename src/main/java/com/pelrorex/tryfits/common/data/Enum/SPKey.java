/*
 * Holds the string constants used as keys for SP storage entries: login and binding flags, app
 * config URLs and phone numbers, push IDs per push service, user profile and VIP data, dialog
 * flags and playback settings. All but two constants hold their own name as the key string. Any
 * code that reads an entry must use the same constant that wrote it, because a changed string
 * finds no stored value.
 */
package com.pelrorex.tryfits.common.data.Enum;

/**
 * 存放所有SP的key
 */
public class SPKey {

    /**
     * Key strings are matched exactly, so the mixed case in some of them, such as the
     * TBAgreementUrl and virtualGiftAgreement keys below, is part of the key.
     */
    public static final String LOGIN_WECHAT_KEY = "LOGIN_WECHAT_KEY"; // 是否开启微信账号
    public static final String BINGING_TD_WECHAT_KEY = "BINGING_TD_WECHAT_KEY"; // 是否绑定微信

    public static final String APPCONFIG_FEEDBACKURL_KEY = "APPCONFIG_FEEDBACKURL_KEY"; // 投诉与建议

    public static final String APPCONFIG_TVREGAGREEMENT_KEY = "APPCONFIG_TVREGAGREEMENT_KEY"; // 电视端注册协议
    public static final String APPCONFIG_APPREGAGREEMENT_KEY = "APPCONFIG_APPREGAGREEMENT_KEY"; // app注册协议
    public static final String APPCONFIG_TBAgreementUrl_KEY = "APPCONFIG_TBAgreementUrl_KEY"; // TB介绍页填充之前的数据
    public static final String APPCONFIG_virtualGiftAgreement_KEY = "APPCONFIG_virtualGiftAgreement_KEY"; // 虚拟礼物协议
    public static final String APPCONFIG_APPHOTLINE_KEY = "APPCONFIG_APPHOTLINE_KEY"; // app热线电话
    public static final String APPCONFIG_APPVIPPROTOCOLURL_KEY = "APPCONFIG_APPVIPPROTOCOLURL_KEY"; // app 开通VIP 协议
    public static final String APPCONFIG_APPCUSTOMERSERVICEURL_KEY = "APPCONFIG_APPCUSTOMERSERVICEURL_KEY"; // app 在线客服 地址

    public static final String PUSH_ID_KEY_FOR_GETUI = "PUSH_ID_KEY_FOR_GETUI"; // 个推ID
    public static final String PUSH_ID_KEY_FOR_EMUI = "PUSH_ID_KEY_FOR_EMUI"; // 华为ID
    public static final String PUSH_ID_KEY_FOR_MIUI = "PUSH_ID_KEY_FOR_MIUI"; // 小米推送ID
    public static final String PUSH_ID_KEY_FOR_FLYME = "PUSH_ID_KEY_FOR_FLYME"; // flyme ID

    public static final String USER_AVATER_KEY = "USER_AVATER_KEY"; // 用户头像
    public static final String USER_NAME_KEY = "USER_NAME_KEY"; // 用户名
    public static final String USER_ID_KEY = "USER_ID_KEY"; // 用户ID
    /**
     * The stored string carries a _KEY suffix that the constant name lacks, so renaming the
     * constant must leave this string as it is, or weights saved under it are no longer found.
     */
    public static final String USER_WEIGHT = "USER_WEIGHT_KEY"; // 用户体重
    public static final String USER_VIP_KEY = "USER_VIP_KEY"; // 用户VIP
    public static final String USER_NEWTV_VIP_END_TIME = "USER_NEWTV_VIP_END_TIME"; // 用户VIP失效时间
    /**
     * A separate key from USER_VIP_KEY above, although both share the same description.
     */
    public static final String USER_APP_VIP_KEY = "USER_APP_VIP_KEY"; // 用户VIP

    public static final String APPCONFIG_MALEAVATAR_KEY = "APPCONFIG_MALEAVATAR_KEY"; // 男性默认头像

    public static final String APPCONFIG_FEMALEAVATAR_KEY = "APPCONFIG_FEMALEAVATAR_KEY"; //  女性默认头像
    // 是否二维码 显示弹窗
    public static final String TV_QRCODE_SHOW_KEY = "TV_QRCODE_SHOW_KEY";
    // 是否广告页 显示弹窗
    public static final String AD_DIALOG_SHOW_KEY = "AD_DIALOG_SHOW_KEY";
    // TB不受lmt影响字段
    public static final String APPCONFIG_TB_RECEIVER = "APPCONFIG_TB_RECEIVER";
    // 播放本地音乐
    public static final String PLAY_LOCAL_MUSIC_VOLUME = "PLAY_LOCAL_MUSIC_VOLUME";
    // 播放提示语时，是否暂停本地音乐
    public static final String PLAY_LOCAL_OTHER_MUSIC = "PLAY_LOCAL_OTHER_MUSIC";
    // 用户第一次计时结束杀App时的标识
    public static final String TRY_KILLED = "TRY_KILLED_KEY";
    // 用户设置是否接收相关通知
    public static final String TRY_NOTIFI_KEY = "TRY_NOTIFI_KEY";

    /**
     * The key string matches the constant name here, as it does for TEAM_INTRODUCE_URL below;
     * TRY_KILLED above is the other key whose string adds a _KEY suffix.
     */
    public static final String PLAY_LOCAL_COUNT_VOLUME = "PLAY_LOCAL_COUNT_VOLUME"; // 倒数倒地音乐音量

    public static final String APP_VIP_IS_READ_KEY = "APP_VIP_IS_READ_KEY"; //开通VIP 是否阅读协议

    public static final String TEAM_INTRODUCE_URL = "TEAM_INTRODUCE_URL";

}
