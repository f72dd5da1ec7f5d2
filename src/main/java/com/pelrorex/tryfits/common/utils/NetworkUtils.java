package com.pelrorex.tryfits.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Network state, soft keyboard and input helpers used by the screens.
 */
public class NetworkUtils {

    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final int NICKNAME_MAX_LENGTH = 16;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Requires a connected network, not merely a connecting one. No active network gives
        // false.
        return info != null && info.isConnected();
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Focuses the field and opens the keyboard once the field is laid out.
     */
    public static void showSoftInput(final EditText editText) {
        editText.requestFocus();
        // Deferred to the view's queue, so the keyboard is requested after the field has taken
        // focus and is attached.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        // trim drops leading and trailing characters up to the space, so "   " counts as empty.
        return editText.getText() == null || TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * Nickname fields: at most 16 characters, no line breaks and no emoji.
     */
    public static void initEditText(EditText editText) {
        // The filters run in array order, so LengthFilter counts the text left after the character
        // filter.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    // SURROGATE drops every character outside the BMP, both halves of each pair.
                    // OTHER_SYMBOL drops the symbols inside it.
                    if (c == '\n' || c == '\r' || type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // null keeps the input as typed, spans included. The rebuilt text is returned only
                // when something was dropped.
                return changed ? kept : null;
            }
        }, new InputFilter.LengthFilter(NICKNAME_MAX_LENGTH)});
    }

    public static boolean isPhoneNumber(String phone) {
        // The whole string must match. null gives false.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * [0] screen width, [1] screen height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Bytes as megabytes, rounded up to one decimal, so only zero bytes give 0.
     */
    public static float bytesToMb(float bytes) {
        // For example, 1 byte gives 0.1, and 1,600,000 bytes give 1.5259 MB, so 15.26 is rounded
        // up to 16 and the result is 1.6.
        return (float) Math.ceil(bytes / (1024f * 1024f) * 10f) / 10f;
    }

    /**
     * The current month as shown in the data-center headers, e.g. "3月".
     */
    public static String getCurrentMonth() {
        // Calendar.MONTH counts from 0, so +1 is needed.
        return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 0 for Sunday up to 6 for Saturday.
     */
    public static int getDayOfWeekIndex() {
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
