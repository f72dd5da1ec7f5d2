/*
 * Defines the integer error codes the networking layer reports, in two ranges: client codes for
 * transport and parsing failures (1000–1014, plus 9999 as the fallback), and business codes the
 * server returns (2xxx and 3105). A static SparseArray is filled once when the class loads and
 * maps each code to a user-facing Chinese message. getErrorMessage looks codes up in that table.
 * ErrorHandler.resolveErrorCode produces only client codes, then uses this table to fill an empty
 * description.
 */
package com.pelrorex.tryfits.common.net.error;

import android.util.SparseArray;

/**
 * 错误code的定义
 */
public final class ErrorCodes {
    // ===================客户端定义错误码（网络+业务）==================
    public static final int NETWORK_ERROR = 1000; // 网络连接错误
    /**
     * Codes 1001 and 1002 are also treated as retryable by HttpException.isRetryable.
     */
    public static final int CONNECT_TIMEOUT = 1001; // 连接超时
    public static final int SERVER_TIMEOUT = 1002; // 服务器响应超时
    public static final int UNKNOWN_HOST = 1003; // 未知的主机名称
    public static final int UNSUPPORTED_ENCODING = 1004; // 不支持的编码格式异常
    /**
     * 1005 is not assigned; the client range skips from 1004 to 1006.
     */
    public static final int MALFORMED_URL = 1006; // 请求地址异常
    public static final int SSL_HANDSHAKE_FAILED = 1007; // 握手失败
    public static final int CERT_PATH_NOT_FOUND  = 1008; // 证书路径没找到
    public static final int CLASS_CAST_ERROR = 1009; // 类型强转异常
    public static final int DATA_PARSE_ERROR = 1010; // 数据解析异常
    public static final int SERVER_DATA_FORMAT_ERROR = 1011; // 服务端返回数据格式异常
    /**
     * resolveErrorCode returns this for any NullPointerException, not only for missing response
     * fields.
     */
    public static final int NULL_DATA = 1012; // 数据出现空指针异常
    public static final int DATE_FORMAT_ERROR = 1013; // 日期格式解析错误
    /**
     * ErrorHandler uses this when a CallFailedException carries no response body.
     */
    public static final int REQUEST_PARAM_ERROR = 1014; // 请求参数有误

    /**
     * Default from resolveErrorCode when no exception type matches.
     */
    public static final int UNKNOWN_ERROR = 9999; // 未知错误

    // ===================服务端定义的业务错误码==================

    public static final int TOKEN_EXPIRED = 2001; // TOKEN是过期的
    /**
     * Server codes reach the client through the code field that HttpException.parseErrorResponse
     * copies from the JSON error body.
     */
    public static final int TOKEN_INVALID = 2002; // TOKEN本身是无效的

    public static final int NICKNAME_DUPLICATE = 2006;       // 昵称重复
    /**
     * ERROR_CODE_2018 and ERROR_CODE_2338 have no entry in the message table, so getErrorMessage
     * returns null for them.
     */
    public static final int ERROR_CODE_2018 = 2018;
    public static final int NICKNAME_INVALID = 2022;   // 昵称无效，非法

    public static final int NO_UPDATE_INFO = 2032;      // 无更新信息
    public static final int ALREADY_LIKED = 2036;       // 已经点赞了
    public static final int NOT_LIKED_YET = 2037;       // 动态还没有点赞
    public static final int ERROR_CODE_2338 = 2338;

    public static final int NO_POST_DETAIL = 2043;      // 没有动态详情
    public static final int POST_DELETED = 2044;        // 动态详情已删除

    public static final int CAPTCHA_IMAGE_ERROR = 2060;  //验证码图像错误

    public static final int TEAM_FEATURE_DISABLED = 2205; // 未开启组队功能
    public static final int TEAM_ALREADY_JOINED = 2207; // 已经入队
    public static final int TEAM_OTHER_IN_TEAM = 2208; // 邀请对象已经组队
    public static final int TEAM_MESSAGE_EXPIRED = 2211; // 邀请消息已过期
    public static final int TEAM_INVITE_EXPIRED = 2212; // 邀请已过期

    public static final int NOT_VIP_MEMBER = 2214; // 不是会员

    public static final int TEAM_NOT_FOUND = 2127; //团队不存在或已经解散

    public static final int TB_BALANCE_INSUFFICIENT = 2218; //TB余额不足
    public static final int WALLET_VERSION_EXPIRED = 2219; //TB钱包版本过期
    public static final int TB_GIFT_NOT_FOUND = 2220; //没找到TB礼物

    public static final int STATE_EMPTY = 3105; // 状态为空

    /**
     * Keyed by int code; SparseArray avoids boxing and finds keys by binary search. It is written
     * only in the static block and read only by getErrorMessage.
     */
    private static final SparseArray<String> messages;

    static {
        messages = new SparseArray<>();

        // 网络+业务
        messages.put(NETWORK_ERROR, "网络错误");
        messages.put(CONNECT_TIMEOUT, "服务器连接超时");
        messages.put(SERVER_TIMEOUT, "服务器响应超时");
        messages.put(UNKNOWN_HOST, "未知的主机域名");
        messages.put(UNSUPPORTED_ENCODING, "不支持的编码格式异常");
        messages.put(MALFORMED_URL, "URL异常");
        messages.put(SSL_HANDSHAKE_FAILED, "证书验证失败");
        messages.put(CERT_PATH_NOT_FOUND, "证书路径没找到");
        messages.put(CLASS_CAST_ERROR, "类型转换异常");

        messages.put(DATE_FORMAT_ERROR, "类型转换异常");

        messages.put(DATA_PARSE_ERROR, "数据解析异常");
        messages.put(SERVER_DATA_FORMAT_ERROR, "服务端返回数据格式异常");
        messages.put(NULL_DATA, "数据出现空值");
        messages.put(DATE_FORMAT_ERROR, "日期格式解析异常");
        messages.put(REQUEST_PARAM_ERROR, "请求参数格式化错误");

        messages.put(UNKNOWN_ERROR, "未知错误");

        // 服务端error_code错误代码
        messages.put(TOKEN_EXPIRED, "Token过期");
        messages.put(TOKEN_INVALID, "Token无效");

        messages.put(NICKNAME_DUPLICATE, "昵称重复");
        messages.put(NICKNAME_INVALID, "昵称非法");
        messages.put(NO_UPDATE_INFO, "无更新信息");
        messages.put(ALREADY_LIKED, "已经点赞过了");
        messages.put(NOT_LIKED_YET, "动态还没有点赞过");
        messages.put(NO_POST_DETAIL, "没有动态详情");
        messages.put(POST_DELETED, "动态详情被删除");

        messages.put(CAPTCHA_IMAGE_ERROR, "验证码图片错误");

        messages.put(TEAM_ALREADY_JOINED, "组队失败 您在队伍中");
        messages.put(TEAM_OTHER_IN_TEAM, "组队失败 对方已经组队");
        messages.put(TEAM_MESSAGE_EXPIRED, "组队失败 消息过期");
        // TEAM_MESSAGE_EXPIRED and TEAM_INVITE_EXPIRED share the same text, so callers can't tell
        // them apart from the message alone.
        messages.put(TEAM_INVITE_EXPIRED, "组队失败 消息过期");
        messages.put(TEAM_FEATURE_DISABLED, "发起组队者未开启组队功能");

        messages.put(NOT_VIP_MEMBER, "没有开通会员");

        messages.put(TEAM_NOT_FOUND, "队伍不存在或已经解散");
        messages.put(STATE_EMPTY, "状态为空");

        //TB钱包
        messages.put(TB_BALANCE_INSUFFICIENT, "TB余额不足");
        messages.put(WALLET_VERSION_EXPIRED, "钱包版本过期");
        messages.put(TB_GIFT_NOT_FOUND, "没找到TB礼物");
    }

    /**
     * 返回错误码对应的提示
     */
    public static String getErrorMessage(int errorCode) {
        // Returns null for any code without an entry, such as 2018, 1005 or an HTTP status like
        // 404; callers check the result with TextUtils.isEmpty before using it.
        return messages.get(errorCode);
    }
}
