package com.pelrorex.tryfits.common.utils;

import android.content.Context;

import com.pelrorex.tryfits.common.application.CommonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps encoded images in the app's cache directory.
 */
public final class ImageUtil {

    private static final String TAG = "ImageUtil";

    private ImageUtil() {
    }

    /**
     * Writes the image bytes to a new cache file and returns its path, or null when it cannot be
     * written. The index tells apart images cached in the same millisecond.
     */
    public static String cacheBytes(byte[] bytes, int index) {
        Context context = CommonApplication.getAppContext();
        File dir = FileUtils.getCacheDirectory(context);
        // Falls back to the app's internal cache directory when FileUtils gives none.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // For example img_<millis>_2.png. The suffix is always .png, whatever encoding the bytes
        // hold.
        File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + index + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return null;
        } finally {
            // Runs on success and on failure alike.
            AppUtils.closeQuietly(out);
        }
    }
}
