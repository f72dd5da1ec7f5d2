/*
 * Wraps the "SHARE_NAME.FITNESS" SharedPreferences file in a lazily created singleton with typed
 * get and put methods. The first getInstance call in a process also resets the token, the login
 * flag and the push id keys, so those values never survive a process restart. Every put commits
 * with apply, writing to disk asynchronously while the in-memory value updates at once.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrorex.tryfits.common.net.response.PrefKeys;

public class PreferenceUtils {

    public static final String PREF_NAME = "SHARE_NAME.FITNESS";

    public static PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceUtils.class) {
                // The application context is kept, so the singleton never holds an Activity.
                instance = new PreferenceUtils(context.getApplicationContext());

                SharedPreferences.Editor edit = instance.getPreferences().edit();
                // Putting a null string removes the key, so this erases the token and push ids
                // rather than storing nulls.
                edit.putString(PrefKeys.TOKEN_KEY, null)
                        .putBoolean("LOGIN_WECHAT_KEY", false)
                        .putString("PUSH_ID_KEY_FOR_MIUI", null)
                        .putString("PUSH_ID_KEY_FOR_EMUI", null)
                        .putString("PUSH_ID_KEY_FOR_FLYME", null)
                        .putString("PUSH_ID_KEY_FOR_GETUI", null);
                edit.apply();
            }
        }
        return instance;
    }

    /**
     * Public and assigned by getInstance; it stays null until the first getInstance call.
     */
    public static PreferenceUtils instance;
    private Context context;
    private SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Reading a key that was stored with a different type throws ClassCastException; the same
     * holds for the other getters here.
     */
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String json) {
        prefs.edit().putString(key, json).apply();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long defaultValue) {
        prefs.edit().putLong(key, defaultValue).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

}
