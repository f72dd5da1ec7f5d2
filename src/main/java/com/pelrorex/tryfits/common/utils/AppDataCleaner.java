/*
 * Stores typed values in named SharedPreferences files, "try_fits" by default, and keeps one
 * update-info record as JSON in a separate file. Writes are committed with apply, so they are
 * queued to disk while the in-memory values change at once. Reads pick the getter from the runtime
 * type of the default value, so callers must pass a default of the type they stored. For update
 * info, saveUpdateInfo serializes with Gson and getUpdateInfo parses it back.
 * setUpdateDownloadFinish does a read-modify-write of that same record.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelrorex.tryfits.common.data.ResponseDatas.UpdateInfoResponse;

/**
 * SharedPreferences存储管理工具类
 */
public class AppDataCleaner {

    private final static String TAG = "SpUtils";

    private final static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private final static String DEFAULT_SP_NAME = "try_fits";
    private final static String UPDATE_SP_NAME = "update_sp";//升级文件配置
    private final static String UPDATE_KEY = "update_key";
    private final static String LAST_NOTIFICATION_KEY = "update_last_notification_time";

    public static SharedPreferences getPreferences(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static <T> void putValue(Context context, String key, T value) {
        putValue(context, DEFAULT_SP_NAME, key, value);
    }

    /**
     * A null key or value is ignored and nothing is written. Types other than Integer, Long, Float
     * and Boolean are saved as their toString text. For example, a Double 1.5 is stored as the
     * string "1.5" and must be read back with a String default.
     */
    public static <T> void putValue(Context context, String spName, String key, T value) {
        if (value == null || key == null)
            return;

        SharedPreferences.Editor editor = getPreferences(context, spName).edit();
        Class<?> clazz = value.getClass();
        if (clazz == int.class || clazz == Integer.class) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (clazz == long.class || clazz == Long.class) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (clazz == float.class || clazz == Float.class) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else {
            editor.putString(key, value.toString());
        }

        editor.apply();
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        return getValue(context, DEFAULT_SP_NAME, key, defaultObject);
    }

    /**
     * A null default, or a default of any other type, is returned without reading the file.
     * Reading a key with a getter that doesn't match the stored type throws ClassCastException
     * from SharedPreferences. For example, a key written with putValue(..., 5L) and read with an
     * Integer default throws.
     */
    public static Object getValue(Context context, String spName, String key, Object defaultObject) {
        SharedPreferences preferences = getPreferences(context, spName);
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return defaultObject;
    }

    public static void removeValue(Context context, String spName, String key) {
        getPreferences(context, spName).edit().remove(key).apply();
    }

    public static void removeValue(Context context, String key) {
        removeValue(context, DEFAULT_SP_NAME, key);
    }

    public static void clearDefault(Context context) {
        clearPreferences(context, DEFAULT_SP_NAME);
    }

    /**
     * Removes every key in the named file, not only the keys this class wrote.
     */
    public static void clearPreferences(Context context, String spName) {
        getPreferences(context, spName).edit().clear().apply();
    }

    public static boolean containsKey(Context context, String spName, String key) {
        return getPreferences(context, spName).contains(key);
    }

    public static boolean containsKey(Context context, String key) {
        return containsKey(context, DEFAULT_SP_NAME, key);
    }

    /**
     * A null response is skipped, which leaves any earlier saved record in place.
     */
    public static void saveUpdateInfo(Context context, UpdateInfoResponse updateInfo) {
        if (updateInfo != null) {
            putValue(context, UPDATE_SP_NAME, UPDATE_KEY, new Gson().toJson(updateInfo));
        }
    }

    /**
     * Does nothing when no record has been saved, so the flag can only be set on an existing
     * record.
     */
    public static void setUpdateDownloadFinish(Context context, boolean isFinish) {
        UpdateInfoResponse updateInfo = getUpdateInfo(context);
        if (updateInfo != null) {
            updateInfo.setDownLoadFinish(isFinish);
            saveUpdateInfo(context, updateInfo);
        }
    }

    /**
     * Returns null when nothing is saved. Gson throws JsonSyntaxException if the stored text
     * doesn't parse as JSON.
     */
    public static UpdateInfoResponse getUpdateInfo(Context context) {
        String updateInfoStr = (String) getValue(context, UPDATE_SP_NAME, UPDATE_KEY, "");
        if (!TextUtils.isEmpty(updateInfoStr)) {
            return new Gson().fromJson(updateInfoStr, UpdateInfoResponse.class);
        }
        return null;
    }

    /**
     * Clears the whole update file, which drops any other key written to that file as well.
     */
    public static void clearUpdateInfo(Context context) {
        clearPreferences(context, UPDATE_SP_NAME);
    }
}
