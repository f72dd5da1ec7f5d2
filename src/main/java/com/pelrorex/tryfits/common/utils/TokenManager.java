/*
 * Stores the signed-in user's access token, refresh token, VIP flag and an encoded VIP end time in
 * the preferences reached through PreferenceUtils, with a lazily created shared instance from
 * getInstance. Login state is derived only from whether the access token is non-empty. Each
 * accessor looks PreferenceUtils up again on every call instead of keeping it in a field.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class TokenManager {
    private static final String tokenKey = "TOKEN_KEY";
    private static final String refreshTokenKey = "REFRESHTOKEN_KEY";
    private Context context;

    public static TokenManager instance;

    /**
     * The second null test inside the synchronized block stops two threads that both saw null from
     * each building an instance. The application context is kept so the shared instance does not
     * hold on to an Activity.
     */
    public static TokenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public TokenManager(Context context) {
        this.context = context;
    }

    public String getToken() {
        return PreferenceUtils.getInstance(context).getString(tokenKey, null);
    }

    /**
     * A stored empty string counts as logged out, the same as a missing token.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public void setToken(String token) {
        PreferenceUtils.getInstance(context).putString(tokenKey, token);
    }

    public String getRefreshToken() {
        return PreferenceUtils.getInstance(context).getString(refreshTokenKey, null);
    }

    public void setRefreshToken(String refreshToken) {
        PreferenceUtils.getInstance(context).putString(refreshTokenKey, refreshToken);
    }

    /**
     * Both tokens are overwritten with null. The VIP flag and the VIP end time are left as they
     * are.
     */
    public void clearTokens() {
        PreferenceUtils.getInstance(context).putString(tokenKey, null);
        PreferenceUtils.getInstance(context).putString(refreshTokenKey, null);
    }


    // The end time is stored in encoded form.
    public void setNewTvVipEndTime(String endTime) {
        // A null or empty end time is ignored, so an earlier stored value stays in place.
        if (endTime == null || endTime.equals("")) {
            return;
        }
        PreferenceUtils.getInstance(context).putString("USER_NEWTV_VIP_END_TIME", VipTimeCodec.encrypt(endTime));
    }

    public String getNewTvVipEndTime() {
        // Returns null when nothing was stored. Otherwise the stored value is passed through
        // VipTimeCodec.decrypt.
        String endTime = PreferenceUtils.getInstance(context).getString("USER_NEWTV_VIP_END_TIME", null);
        if (endTime == null) {
            return null;
        }
        return VipTimeCodec.decrypt(endTime);
    }


    public void setVip(boolean vip) {
        PreferenceUtils.getInstance(context).putBoolean("USER_VIP_KEY", vip);
    }

    public boolean isVip() {
        // Defaults to false when the flag was never written.
        return PreferenceUtils.getInstance(context).getBoolean("USER_VIP_KEY", false);
    }
}
