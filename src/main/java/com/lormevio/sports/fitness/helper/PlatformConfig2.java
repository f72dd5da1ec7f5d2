package com.lormevio.sports.fitness.helper;

/**
 * The sign-in and share platforms offered by this build. Code 0 offers WeChat, QQ and Weibo (all
 * three are registered with the share SDK in Fitness); any other code offers WeChat only.
 */
public class PlatformConfig2 {

    /**
     * Any non-zero code offers WeChat sign-in and sharing only.
     */
    private static final int PLATFORM_CODE = 0;

    public static boolean offersQqAndWeibo() {
        return PLATFORM_CODE == 0;
    }
}
