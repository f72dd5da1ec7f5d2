/*
 * Gathers device and push details, opens in-app links, and supplies helpers for images, colours,
 * running routes, map cameras, card sizing and VIP product display. The link path is
 * handleDeepLink or handleDeepLinkWithChannel, which report a statistic and then call
 * openDeepLink. The route helpers work on lists of RunSplitModel: normalizeSpeedColors writes a
 * 0–1 colour share onto each point, computeBounds and expandBounds give map extents for
 * buildCameraUpdate, and cloneSplits deep-copies splits and joins neighbours whose ends lie close
 * together. saveImageToGallery chains getCachedImagePath and decodeFileBitmap, so it blocks until
 * the image download finishes.
 */
package com.lormevio.sports.fitness.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.BindOtherAccountActivity;
import com.lormevio.sports.fitness.activity.PhoneActivity;
import com.lormevio.sports.fitness.data.enums.TimePeriod;
import com.lormevio.sports.fitness.data.response.VIPProduct;
import com.pelrorex.tryfits.common.data.RequestDatas.DeviceData;
import com.pelrorex.tryfits.common.db.entity.Location;
import com.pelrorex.tryfits.common.db.entity.RunSplitModel;
import com.pelrorex.tryfits.common.db.entity.TraceLocation;
import com.pelrorex.tryfits.common.service.StatisticsService;
import com.pelrorex.tryfits.common.utils.CreateImageItemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.DeviceIdHelper;
import com.pelrorex.tryfits.common.utils.FileUtils;
public class AppUtils {
    /**
     * Padding modes for buildCameraUpdate; any other value gets zero padding.
     */
    public static int PADDING_MODE_DEFAULT = 1;
    public static int PADDING_MODE_PANEL = 0;
    public static int PADDING_MODE_TIGHT = 2;

    /**
     * Fills a DeviceData with OS release, model, manufacturer, the id from DeviceIdHelper and
     * three push keys from PushUtils; each value is passed through as returned.
     */
    public static DeviceData buildDeviceData(Context context) {
        DeviceData deviceData = new DeviceData();

        String os = android.os.Build.VERSION.RELEASE;
        String series = android.os.Build.MODEL;
        String name = android.os.Build.MANUFACTURER;
        String UDID = DeviceIdHelper.getDeviceId(context);

        // key
        String CID = com.lormevio.push.utils.PushUtils.getGetuiKey(context);
        String huaweiId = com.lormevio.push.utils.PushUtils.getHuaweiKey(context);
        String miId = com.lormevio.push.utils.PushUtils.getXiaomiKey(context);

        deviceData.setOs(os);
        deviceData.setSeries(series);
        deviceData.setName(name);
        deviceData.setUDID(UDID);

        // key
        deviceData.setCID(CID);
        deviceData.setHuaweiId(huaweiId);
        deviceData.setMiId(miId);

        return deviceData;
    }

    /**
     * 处理跳转链接，链接中带有 eventId 时先上报
     *
     * @param context context
     * @param url
     */
    public static void handleDeepLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The value is everything after the last '=' in the whole URL, not only the eventId
        // parameter: "a?eventId=42" gives "42", but "a?eventId=5&x=7" gives "7".
        boolean isAdLink = false;
        if (url.contains("eventId")) {
            String eventId = url.substring(url.lastIndexOf("=") + 1, url.length());
            isAdLink = !TextUtils.isEmpty(eventId);
            if (isAdLink) {
                StatisticsService.getInstance(context).reportEventId(eventId);
            }
        }

        // The link opens whether or not an id was reported.
        openDeepLink(context, url);
    }

    /**
     * Callers reject empty URLs first, so url is non-empty here.
     */
    private static void openDeepLink(Context context, @NonNull String url) {
        // This exact URL never starts an Intent: it shows a dialog whose two actions open
        // BindOtherAccountActivity with an empty list or PhoneActivity, then returns.
        if (url.equals("trysports://bindAlert")) {
            DialogUtils.showDialogWithThreeButtons(context, "注册并开始定制之旅", "为了更安全的存储您的方案和数据，请先完成账号绑定。（若注册新账号将不保留当前信息）", "绑定账号"
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BindOtherAccountActivity.start(context, new ArrayList<>());

                        }
                    }, "注册新账号", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneActivity.start(context, false);

                        }
                    }
            );

            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();

        // Resolving before starting avoids the ActivityNotFoundException that startActivity throws
        // when no app handles the URL; in that case nothing happens.
        List activities = packageManager.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;//如果activities存在，说明匹配到了能跳转的页面

        if (isIntentSafe) {
            context.startActivity(intent);
        }
    }

    /**
     * Works like handleDeepLink, but reports the given channel instead of parsing an event id, and
     * skips the report when the channel is empty.
     */
    public static void handleDeepLinkWithChannel(Context context, String url, String channel) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(channel)) {
            StatisticsService.getInstance(context).reportChannel(channel);
        }
        openDeepLink(context, url);
    }

    /**
     * Returns null, not an empty list, when the input is empty or no file could be read. Files
     * that fail to read are skipped, so indexes in the result may not match the input.
     */
    public static ArrayList<byte[]> readImageBytes(@NonNull List<CreateImageItemUtils.ImageItem> imageList) {
        if (imageList.size() < 1) {
            return null;
        }

        ArrayList<byte[]> imageDataList = new ArrayList<>();
        for (CreateImageItemUtils.ImageItem item : imageList) {
            String imagePath = item.getPath();
            try {
                byte[] byteArr = FileUtils.readStreamToBytes(new FileInputStream(new File(imagePath)));
                imageDataList.add(byteArr);
            } catch (IOException e) {
            }
        }

        if (imageDataList.size() > 0) {
            return imageDataList;
        } else {
            return null;
        }
    }

    /**
     * Looks up an R.drawable field by name through reflection and returns 0 when no such field
     * exists. The field is static, so the instance passed to getInt is ignored.
     */
    public static int getDrawableResId(String str) {
        try {
            return R.drawable.class.getField(str).getInt(new R.drawable());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * ratio 0 gives the first colour and 1 the second; values outside that range are clamped by
     * blendColor.
     */
    public static int getGradientColor(float ratio) {
        return AppUtils.blendColor(Color.parseColor("#409FF3"), Color.parseColor("#68F3FF"), ratio);
    }

    /**
     * Blends each channel separately and rounds half up; alpha is always 255. Example: left red
     * 10, right red 30, ratio 0.25 gives 10 + 5 + 0.5 = 15.5, which truncates to 15.
     */
    public static int blendColor(int leftColor, int rightColor, float ratio) {
        int leftR = Color.red(leftColor);
        int leftB = Color.blue(leftColor);
        int leftG = Color.green(leftColor);

        final int rightR = Color.red(rightColor);
        final int rightB = Color.blue(rightColor);
        final int rightG = Color.green(rightColor);

        if (ratio < 0) {
            ratio = 0;
        }
        if (ratio > 1) {
            ratio = 1;
        }

        return Color.argb(255, (int) (leftR + (((rightR - leftR) * ratio) + 0.5)),
                (int) (leftG + (((rightG - leftG) * ratio) + 0.5)), (int) (leftB + (((rightB - leftB) * ratio) + 0.5)));
    }

    /**
     * Sets each point's colour share to (speed - min) / (max - min + 0.0001) over all splits.
     * Speeds 2, 4 and 6 give 0, about 0.5 and just under 1.
     */
    public static void normalizeSpeedColors(List<RunSplitModel> split) {
        // -1 means nothing has been seen yet, so the first point sets both extremes.
        float minSpeed = -1, maxSpeed = -1;
        for (RunSplitModel model : split) {
            for (TraceLocation location : model.getMTraceLocations()) {
                if (minSpeed < 0)
                    minSpeed = location.getSpeed();
                if (maxSpeed < 0)
                    maxSpeed = location.getSpeed();

                if (minSpeed > location.getSpeed())
                    minSpeed = location.getSpeed();
                if (maxSpeed < location.getSpeed())
                    maxSpeed = location.getSpeed();
            }
        }
        // Keeps delta above zero when every speed is equal, so every point then gets 0 instead of
        // a division by zero.
        float suplement = 0.0001f;
        float delta = maxSpeed - minSpeed + suplement;
        for (RunSplitModel model : split) {
            for (TraceLocation location : model.getMTraceLocations()) {
                location.setColorPercentage(((location.getSpeed() - minSpeed)) / delta);
            }
        }

    }

    /**
     * The four values are left, right, top and bottom padding in dp, converted to px. Panel mode
     * leaves 225 dp at the bottom and 15 dp at the top.
     */
    public static CameraUpdate buildCameraUpdate(LatLngBounds bounds, Context context, int paddingMode) {
        if (paddingMode == PADDING_MODE_PANEL)  // panel mode
            return CameraUpdateFactory.newLatLngBoundsRect(bounds, com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 70), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 70), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 15), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 225));
        else if (paddingMode == PADDING_MODE_TIGHT)   // tight mode
            return CameraUpdateFactory.newLatLngBoundsRect(bounds, com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 8), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 8), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 8), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 8));
        else if (paddingMode == PADDING_MODE_DEFAULT) // default mode
            return CameraUpdateFactory.newLatLngBoundsRect(bounds, com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 60), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 60), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 60), com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 60));
        else
            return CameraUpdateFactory.newLatLngBoundsRect(bounds, 0, 0, 0, 0);
    }

    /**
     * Skips points with no location and returns null when no point has one. The null Doubles mark
     * the "no value yet" state for each extreme.
     */
    public static LatLngBounds computeBounds(List<RunSplitModel> split) {
        Double minLat = null, minLng = null, maxLat = null, maxLng = null;
        for (RunSplitModel model : split) {
            for (TraceLocation tl : model.getMTraceLocations()) {
                Location loc = tl.getMLocation();
                if (loc == null)
                    continue;

                if (minLat == null || minLat > loc.getLatitude())
                    minLat = loc.getLatitude();
                if (minLng == null || minLng > loc.getLongitude())
                    minLng = loc.getLongitude();
                if (maxLat == null || maxLat < loc.getLatitude())
                    maxLat = loc.getLatitude();
                if (maxLng == null || maxLng < loc.getLongitude())
                    maxLng = loc.getLongitude();
            }
        }
        if (minLat != null && minLng != null && maxLat != null && maxLng != null) {
            LatLng southwest = new LatLng(minLat, minLng);
            LatLng northeast = new LatLng(maxLat, maxLng);
            LatLngBounds bounds = new LatLngBounds(southwest, northeast);
            return bounds;
        } else
            return null;

    }

    /**
     * Widens the box by 1 degree on every side and returns its corners in the order south-west,
     * north-west, north-east, south-east. Values are not wrapped at the poles or the date line.
     */
    public static List<LatLng> expandBounds(LatLngBounds bounds) {
        double scale = 1;
        Double minLat = bounds.southwest.latitude - scale;
        Double minLng = bounds.southwest.longitude - scale;
        Double maxLat = bounds.northeast.latitude + scale;
        Double maxLng = bounds.northeast.longitude + scale;
        List<LatLng> ret = new ArrayList<>();
        ret.add(new LatLng(minLat, minLng));
        ret.add(new LatLng(maxLat, minLng));
        ret.add(new LatLng(maxLat, maxLng));
        ret.add(new LatLng(minLat, maxLng));
        return ret;
    }

    /**
     * True only when both points have a location and the AMap line distance between them exceeds
     * 100; a missing location counts as close.
     */
    public static boolean isFarApart(TraceLocation p1, TraceLocation p2) {
        Location l1 = p1.getMLocation(), l2 = p2.getMLocation();
        if (l1 != null && l2 != null) {
            float r = CoordinateConverter.calculateLineDistance(new DPoint(l1.getLatitude(), l1.getLongitude()), new DPoint(l2.getLatitude(), l2.getLongitude()));
            if (r > 100)
                return true;
        }
        return false;
    }

    /**
     * Deep-copies each split and its non-null points, then joins a copy onto the previous result
     * when the previous split's last point and the copy's first point are not far apart. Only the
     * copied lists change, so src stays as it was.
     */
    public static List<RunSplitModel> cloneSplits(List<RunSplitModel> src) {
        List<RunSplitModel> ret = new ArrayList<>();
        for (RunSplitModel split : src) {
            RunSplitModel obj;
            try {
                obj = split.clone();
                if (obj == null)
                    continue;
                List<TraceLocation> locations = new ArrayList<>();
                // Copies are taken from getTraceLocations, while the rest of this method reads and
                // writes getMTraceLocations.
                for (TraceLocation tl : split.getTraceLocations()) {
                    if (tl == null)
                        continue;
                    locations.add(tl.clone());
                }
                obj.setMTraceLocations(locations);
            } catch (CloneNotSupportedException e) {
                // If any clone fails, the whole source list is returned as is, so the caller gets
                // the originals, not copies.
                return src;
            }
            // A previous split with no point list, or an empty one, cannot be joined, so the copy
            // is added on its own.
            if (ret.size() > 0) {
                RunSplitModel prev = ret.get(ret.size() - 1);
                List<TraceLocation> locations = prev.getMTraceLocations();
                if (locations == null) {
                    ret.add(obj);
                    continue;
                }
                int pos = locations.size() - 1;
                if (pos < 0) {
                    ret.add(obj);
                    continue;
                }
                TraceLocation p1 = locations.get(pos);

                // A copy with no points that follows a split with points is neither joined nor
                // added.
                if (obj.getMTraceLocations().size() > 0) {
                    TraceLocation p2 = obj.getMTraceLocations().get(0);
                    if (isFarApart(p1, p2)) {
                        ret.add(obj);
                        continue;
                    }
                    // Joining appends the points and extends the previous split's end time to the
                    // copy's end time.
                    locations.addAll(obj.getMTraceLocations());
                    prev.setEndLongTime(obj.getEndLongTime());
                }
            } else
                ret.add(obj);
        }
        return ret;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Uses the application context, so passing an Activity does not keep it referenced.
        NotificationManagerCompat manager = NotificationManagerCompat.from(context.getApplicationContext());
        boolean isOpened = manager.areNotificationsEnabled();
        return isOpened;
    }

    /**
     * Card width is the screen width minus 20 dp. Height follows a 305:690 ratio, plus 15 dp. For
     * a 1080 px screen at density 3: 1020 * 305 / 690 = 450, plus 45 gives 495.
     */
    public static int computeCardHeight(Context context) {
        int marginHorizontal = com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 20);
        int screenWidth = BitmapUtils.getScreenWidth(context);
        int width = screenWidth - marginHorizontal;
        // Multiplying before dividing keeps integer precision.
        int height = 305 * width / 690;
        return (height + com.pelrorex.tryfits.common.utils.AppUtils.dpToPx(context, 15));
    }

    public static String getCachedImagePath(String url, Context context) {
        // 以原图尺寸下载
        com.bumptech.glide.request.FutureTarget<File> future = com.bumptech.glide.Glide.with(context)
                .load(url)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        // future.get() blocks until Glide has the file, so this must not run on the main thread.
        // The result is null if the download fails or the thread is interrupted.
        String path = null;
        try {
            path = future.get().getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns null if the file is missing, cannot be decoded, or path is null; the catch handles
     * the null path passed on from a failed download.
     */
    public static Bitmap decodeFileBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists())
                bitmap = BitmapFactory.decodeStream(new FileInputStream(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Blocks on the download, writes a JPEG at quality 100 into a "try" folder on external
     * storage, named by the current time in milliseconds, then registers it with MediaStore and
     * broadcasts it.
     */
    public static void saveImageToGallery(String shareUrl, Context context) {
        String path = AppUtils.getCachedImagePath(shareUrl, context);
        Bitmap share_image = AppUtils.decodeFileBitmap(path);
        if (share_image == null) {
            return;
        }
        //get path to external storage (SD card)
        File file_path = new File(Environment.getExternalStorageDirectory(), "try");
        if (!file_path.exists()) {
            file_path.mkdir();
        }
        String filename = String.valueOf(System.currentTimeMillis()) + ".jpeg";
        File file = new File(file_path, filename);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            share_image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is written first, so SIZE and DATA describe the finished file.
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.Media.TITLE, "Camera");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
    }

    // 只保留第一个推荐产品；若没有推荐产品，则推荐年度套餐
    public static void markRecommendedProduct(List<VIPProduct> products) {
        boolean recommended = false;
        for (VIPProduct product : products) {
            if (product.isRecommended()) {
                if (recommended) // 多个推荐产品，去除。。。
                    product.setRecommended(false);
                recommended = true;
            }
        }
        if (!recommended) {
            for (VIPProduct product : products) {
                if (product.getType() == TimePeriod.year.ordinal())
                    product.setRecommended(true);
            }
        }
    }
}
