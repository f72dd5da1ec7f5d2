// Stand-in for the Umeng share SDK enum com.umeng.socialize.bean.SHARE_MEDIA (not served here):
// the share / sign-in platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Four platforms only; the share SDK enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
