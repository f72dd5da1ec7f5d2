/*
 * Static helpers that read and write the cached user profile: id, name, avatar URL and app VIP
 * flag, kept in the preferences behind PreferenceUtils. saveUserInfo merges a UserInfoBean into
 * what is stored, batching its writes in one editor. clearUserInfo drops the three profile strings
 * but keeps the VIP flag. Getters return null for anything never saved.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.data.ResponseDatas.UserInfoBean;

public class UserPrefs {
    public static String getUserName(Context context) {
        return readString(context, "USER_NAME_KEY");
    }

    public static String getUserId(Context context) {
        return readString(context, "USER_ID_KEY");
    }

    public static String getUserAvatar(Context context) {
        return readString(context, "USER_AVATER_KEY");
    }

    public static boolean isAppVip(Context context) {
        return PreferenceUtils.getInstance(context).getBoolean("USER_APP_VIP_KEY", false);
    }

    public static void setAppVip(Context context, boolean vip) {
        PreferenceUtils.getInstance(context).putBoolean("USER_APP_VIP_KEY", vip);
    }

    /**
     * A string field is written when the stored value is empty, isCover is true, or it differs
     * from the bean. It is skipped only when it is non-empty and already equal. In every case the
     * stored value therefore ends equal to the bean's. Null input for either argument is a silent
     * no-op.
     */
    public static void saveUserInfo(Context context, UserInfoBean dataBean, boolean isCover) {
        if (dataBean == null || context == null) {
            return;
        }
        PreferenceUtils preference = PreferenceUtils.getInstance(context);
        String userId = preference.getString("USER_ID_KEY", null);
        String userName = preference.getString("USER_NAME_KEY", null);
        String avater = preference.getString("USER_AVATER_KEY", null);
        boolean isAppVip = preference.getBoolean("USER_APP_VIP_KEY", false);
        // All puts go through one editor, so they land together when apply() writes them
        // asynchronously.
        SharedPreferences.Editor editor = preference.getPreferences().edit();
        if (TextUtils.isEmpty(userId) || isCover || !TextUtils.equals(userId, dataBean.getUserId())) {
            editor.putString("USER_ID_KEY", dataBean.getUserId());
        }
        if (TextUtils.isEmpty(userName) || isCover || !TextUtils.equals(userName, dataBean.getName())) {
            editor.putString("USER_NAME_KEY", dataBean.getName());
        }
        if (TextUtils.isEmpty(avater) || isCover || !TextUtils.equals(avater, dataBean.getAvatarUrl())) {
            editor.putString("USER_AVATER_KEY", dataBean.getAvatarUrl());
        }
        // It is skipped only when stored and bean are both false and isCover is false. Example:
        // stored true, bean false leads to writing false.
        if (isAppVip || isCover || dataBean.isAppVip()) {
            editor.putBoolean("USER_APP_VIP_KEY", dataBean.isAppVip());
        }
        editor.apply();
    }

    /**
     * USER_APP_VIP_KEY is not removed, so isAppVip can still return true after this call.
     */
    public static void clearUserInfo(Context context) {
        PreferenceUtils.getInstance(context).getPreferences().edit()
                .remove("USER_NAME_KEY")
                .remove("USER_ID_KEY")
                .remove("USER_AVATER_KEY")
                .apply();
    }


    private static String readString(Context context, String KEY) {
        return PreferenceUtils.getInstance(context).getString(KEY, null);
    }
}
