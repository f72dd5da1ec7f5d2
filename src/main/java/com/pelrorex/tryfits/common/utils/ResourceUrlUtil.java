/*
 * Maps online resource URLs to locally stored copies recorded in the GreenDao database, falling
 * back to the original URL when no copy is recorded. It also offers a Uri wrapper and a conversion
 * from percent to fraction.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.database.GreenDaoManager;

public class ResourceUrlUtil {
    private static final String TAG = "ControlUtil";

    /**
     * Returns the local path for url when one is recorded, otherwise url itself; a result that
     * still contains "http" is only logged.
     */
    public static String resolveUrl(String url, Context context){
        //find local path
        Logger.info(TAG, "查找的 url = "+url);
        String localUrl = findLocalPath(url, context);
        if(!TextUtils.isEmpty(localUrl) && localUrl.contains("http")){
            //仍然是一个在线的资源
            Logger.info(TAG, "是一个在线资源");
        }
        return localUrl;
    }

    private static String findLocalPath(String onlineUrl, Context context){
        if(TextUtils.isEmpty(onlineUrl)){
            return onlineUrl;
        }
        if(onlineUrl.startsWith("http://") || onlineUrl.startsWith("https://")){
            int idx = onlineUrl.lastIndexOf("/");
            String name = onlineUrl.substring(idx+1);
            //resource name
            //find in db
            GreenDaoManager manager = GreenDaoManager.getInstance(context);
            String localUrl = manager.getLocalUrl(name);
            if(!TextUtils.isEmpty(localUrl)){
                //found
                return localUrl;
            }
        }
        return onlineUrl;
    }

    /**
     * Unlike findLocalPath, this looks up the whole URL as the key rather than its file name, and
     * it returns the stored value with no fallback.
     */
    public static String queryLocalPath(String onlineUrl, Context context){
        return GreenDaoManager.getInstance(context).getLocalUrl(onlineUrl);
    }

    public static Uri parseUri(@Nullable String originalUrl, Context context){
        // A null URL comes back from resolveUrl as null, and gives Uri.EMPTY.
        String resolvedUrl = resolveUrl(originalUrl, context);
        return resolvedUrl == null ? Uri.EMPTY : Uri.parse(resolvedUrl);
    }

    /**
     * Converts a percentage to a fraction, so 45 gives 0.45; 0 gives 0, the same result the
     * division would give.
     */
    public static float percentToFloat(int percent){
        if(percent != 0) {
            return percent / 100f;
        }
        return 0;
    }
}
