/*
 * Static helpers for Android storage. They check and measure external and internal storage through
 * StatFs, build and delete a Fitness folder under the app's files directory, and read files and
 * streams into byte arrays. They also shrink images for upload, resolve content URIs to file
 * paths, and append or write text on external storage. The methods share no state, and many report
 * failure by logging and returning null, 0 or false rather than throwing. Image compression reads
 * the EXIF rotation and names its cache file from an Md5Utils hash of the path. The text writers
 * first prepare their directory with createDirectory or ensureSdCardDir.
 */
package com.pelrorex.tryfits.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作帮助类
 */
public class FileUtils {

    /**
     * Byte limit (1048576) that compressImageToDefaultSize passes to compressImage as its target
     * size.
     */
    public final static int MB_SIZE = 1024 * 1024;
    private static final String TAG = "FileUtils";
    /**
     * Prefix of the cache file name that compressImage derives from the MD5 hex of the source
     * path.
     */
    private static final String THUMBNAIL_PREFIX = "thumbnai_";
    private static final int KB = 1024;
    /**
     * Folder name placed under the app's files directory by getAppFitnessDir, getAppFitnessDirPath
     * and deleteAppFitnessDir.
     */
    private static final String FITNESS_DIR_NAME = "Fitness";
    private static final int HALF_KB = KB / 2;

    /**
     * 判断外部存储空间是否可用
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 外部存储空间的地址
     *
     * @return
     */
    public static String getExternalStoragePath() {
        // Returns the root with a trailing separator, so callers can append a relative name
        // directly. Returns null when storage is not mounted.
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator;
        }
        return null;
    }

    /**
     * 判断外部存储空间的可用空间
     *
     * @return
     */
    public static long getExternalAvailableSize() {
        long freeBlocks = 0;
        if (isExternalStorageMounted()) {
            String path = getExternalStoragePath();
            StatFs statFs = new StatFs(path);
            // Four blocks are held in reserve. For example, 1000 free blocks of 4096 bytes give
            // 996 × 4096 = 4079616 bytes.
            freeBlocks = statFs.getAvailableBlocks() - 4;
            // 计算SDcard剩余内存
            long size = statFs.getBlockSize() * freeBlocks;
            return size;
        }
        return 0;
    }

    /**
     * 判断指定文件的可用空间
     *
     * @param filePath
     * @return
     */
    public static long getAvailableSpace(String filePath) {
        String destPath = "";
        // Paths under external storage are measured on that volume, and any other path on the data
        // partition. Both results hold back four blocks, as in getExternalAvailableSize.
        if (filePath
                .startsWith(FileUtils.getExternalStoragePath())) {
            destPath = FileUtils.getExternalStoragePath();
        } else {
            destPath = Environment.getDataDirectory().getAbsolutePath();// root目录
        }
        StatFs statFs = new StatFs(destPath);
        long freeBlocks = statFs.getAvailableBlocks() - 4;
        // 计算SDcard剩余内存
        long size = statFs.getBlockSize() * freeBlocks;
        return size;
    }

    /**
     * 获取内部存储的根目录
     *
     * @return
     */
    public static String getRootDirectoryPath() {
        // Environment.getRootDirectory is the system partition, not the app's own storage.
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static String getFilesDirPath(Context context) {
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 获取应用程序Filesdir目录下的文件夹
     *
     * @param context application context object
     * @param storageDirectoryName should not be Null
     * @return 获得的文件夹路径
     */
    public static File getAppFitnessDir(Context context, @NonNull String
            storageDirectoryName) {
        // Builds <filesDir>/Fitness/<storageDirectoryName> and creates both the Fitness folder and
        // the named subfolder as directories. The mkdirs results are not checked, so the returned
        // File may still not exist.
        String path = getFilesDirPath(context);
        if (!TextUtils.isEmpty(path)) {
            // A separator is added only when the files path lacks one, so the Fitness name never
            // runs into the last path segment.
            if (!path.endsWith(File.separator)) {
                path = path + File.separator + FITNESS_DIR_NAME;
            } else {
                path += FITNESS_DIR_NAME;
            }
            File file = new File(path, storageDirectoryName);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            Logger.info(TAG, file.getAbsolutePath());
            return file;
        }
        return null;
    }

    /**
     * 获取app文件夹的路径
     *
     * @param context app 环境
     * @return
     */
    public static String getAppFitnessDirPath(Context context) {
        // Builds the same Fitness path as getAppFitnessDir but creates nothing. An empty files
        // path is returned unchanged.
        String path = getFilesDirPath(context);
        if (!TextUtils.isEmpty(path)) {
            if (!path.endsWith(File.separator)) {
                path = path + File.separator + FITNESS_DIR_NAME;
            } else {
                path += FITNESS_DIR_NAME;
            }
        }
        return path;
    }

    /**
     * 删除app文件夹
     *
     * @param context
     */
    public static void deleteAppFitnessDir(Context context) {
        String path = getFilesDirPath(context);
        if (!TextUtils.isEmpty(path)) {
            if (!path.endsWith(File.separator)) {
                path = path + File.separator + FITNESS_DIR_NAME;
            } else {
                path += FITNESS_DIR_NAME;
            }
            // Passing true also removes the Fitness folder itself once its contents are gone.
            deleteRecursively(path, true);
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param source
     * @return
     */
    public static long getDirSize(File source) {
        // Sums file lengths depth-first through subfolders. If source is not a readable directory,
        // listFiles returns null; the exception is caught and logged, and the total so far is
        // returned (0 at the top level).
        long size = 0;
        try {
            File[] files = source.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return size;
    }

    /**
     * 递归删除文件与文件夹
     *
     * @param srcImgPath
     * @param deleteDirectory
     */
    public static void deleteRecursively(String srcImgPath,
                                         boolean deleteDirectory) {
        if (TextUtils.isEmpty(srcImgPath)) {
            return;
        }
        try {
            File file = new File(srcImgPath);
            if (!file.exists()) {
                return;
            }
            // 子文件删除后才能将文件夹删除，所以递归先删除子文件
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Children are always deleted with true, so deleteDirectory only decides
                    // whether srcImgPath itself is removed. With false, a folder is emptied but
                    // kept.
                    deleteRecursively(files[i].getAbsolutePath(), true);
                }
            }

            if (deleteDirectory) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    // A directory is deleted only when it is empty, so a child that failed to
                    // delete keeps every ancestor in place.
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return B/KB/MB/GB/TB
     */
    public static String formatFileSize(double fileS) {
        // Each else-if first divides fileSizeLong by 1024 and then tests, so the units step up
        // cumulatively. For example, 1536 fails the byte test, becomes 1.5 (below 1024) and yields
        // "1.50KB". A value of 500 stays in bytes and prints "500.0Byte(s)" because fileS is a
        // double.
        double fileSizeLong = fileS;
        String fileSizeString = "";
        if (fileSizeLong / (double) KB < 1)
            fileSizeString = fileS + "Byte(s)";
        else if ((fileSizeLong /= (double) KB) / (double) KB < 1)
            fileSizeString = new java.math.BigDecimal(fileSizeLong).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "KB";
        else if ((fileSizeLong /= (double) KB) / (double) KB < 1)
            fileSizeString = new java.math.BigDecimal(fileSizeLong).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "MB";
        else if ((fileSizeLong /= (double) KB) / (double) KB < 1)
            fileSizeString = new java.math.BigDecimal(fileSizeLong).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB";
        else
            fileSizeString = new java.math.BigDecimal(fileSizeLong / KB).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "TB";
        return fileSizeString;
    }

    /**
     * 根据ImageItem列表读取文件为byte
     *
     * @param picImageItems
     * @return
     */
    public static ArrayList<byte[]> readImagesAsBytes(@NonNull List<CreateImageItemUtils.ImageItem>
                                                              picImageItems) {
        // An empty list and a list whose files all fail to read both give null rather than an
        // empty list.
        if (picImageItems.size() < 1) {
            return null;
        }
        ArrayList<byte[]> result = new ArrayList<>();
        for (CreateImageItemUtils.ImageItem item : picImageItems) {
            String path = item.getPath();
            // Files that cannot be opened or read are skipped silently, so the result can be
            // shorter than the input and positions need not match.
            try {
                InputStream is = new FileInputStream(new File(path));
                byte[] byteread = readStreamToBytes(is);
                result.add(byteread);
            } catch (IOException e) {
            }
        }
        return result.size() > 0 ? result : null;
    }

    /**
     * 读取输入流为byte[]
     *
     * @param is
     * @return
     * @throws IOException
     */
    public static byte[] readStreamToBytes(InputStream is) throws IOException {
        // Copies in 1024-byte chunks until read returns -1. The stream is left open, so closing it
        // stays with the caller.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int bytes_read = 0;
        byte[] b = new byte[1024];
        while ((bytes_read = is.read(b)) != -1) {
            bo.write(b, 0, bytes_read);
        }
        return bo.toByteArray();
    }

    /**
     * 根据图片路径获取到此图片旋转的角度，然后可根据此角度进行顺时针选择恢复成UI方向
     * @param filePath 图片绝对路径
     * @return 非零 可乘以-1旋转成UI方向
     */
    public static int getImageRotation(String filePath) {
        ExifInterface exifInterface;
        int rotation = 0;
        try {
            exifInterface = new ExifInterface(filePath);
            // Only the three pure rotations are mapped. Normal, mirrored and transposed
            // orientations, a missing tag and a read error all give 0.
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }
    /**
     * 对图片进行圧缩
     *
     * @param filePath   图片路径
     * @param targetSize 圧缩的目标尺寸
     * @return
     * @throws IOException
     */
    public static byte[] compressImage(Context context, String filePath, int targetSize) throws
            IOException {
        // Files already within targetSize bytes are returned exactly as read. Larger ones are
        // decoded, turned upright by their EXIF angle and re-encoded as JPEG at falling quality.
        File target = new File(filePath);
        long fileSize = target.length();
        if (fileSize <= targetSize) {
            Logger.info(TAG, "文件大小合适，可以直接上传。");
            return readStreamToBytes(new FileInputStream(target));
        } else {
            int degree = getImageRotation(filePath);
            Logger.info(TAG, "原文件是旋转角度 = " + degree);
            Logger.info(TAG, "原始文件 = " + filePath + ",尺寸 =" + fileSize / KB +" kb");
            // The cache name is the same every time for a given source path, because it is built
            // from the MD5 hex of that path.
            String thumbnailFileName = THUMBNAIL_PREFIX +
                    Md5Utils.md5Hex(filePath) + ".jpg";
            if (fileSize != 0) {
                File thumbFile = new File(context.getCacheDir(), thumbnailFileName);
                if (!thumbFile.getParentFile().exists()) {
                    thumbFile.getParentFile().mkdirs();
                }
                // An existing file with that name is only scheduled for deletion when the process
                // exits, not removed now.
                if (thumbFile.exists()) {
                    thumbFile.deleteOnExit();
                }

                ByteArrayOutputStream byteArrayOutputStream = new
                        ByteArrayOutputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only fills in the image bounds and returns null; the second
                // decode loads the full bitmap, halving its size again while memory runs out.
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (true) {
                    try {
                        bitmap = BitmapFactory.decodeFile(filePath, options);
                        break;
                    } catch (OutOfMemoryError e) {
                        options.inSampleSize *= 2;
                    }
                }
                if (bitmap == null) {
                    throw new IOException("Unable to decode image: " + filePath);
                }
                // The first encode at quality 100 happens before the loop; quality then tracks the
                // last value tried.
                int quality = 100;
                // createBitmap with the rotation matrix yields a new upright bitmap, so the output
                // no longer depends on an orientation tag.
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(degree);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                            .getHeight(), matrix, true);
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                // 每次降低10的质量，直到小于目标大小
                while (bytes.length > targetSize && quality > 0) {
                    byteArrayOutputStream.reset();
                    quality -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                    bytes = byteArrayOutputStream.toByteArray();
                }
                Logger.info(TAG, "压缩过后" +
                        " 图片大小 width = " + bitmap.getWidth() + " height = " + bitmap.getHeight
                        ());
                // The bytes were already copied out of the stream, so recycling the bitmap here
                // does not touch the returned array.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return bytes;

            }
        }
        return null;
    }

    /**
     * 对图片进行圧缩
     *
     * @param filePath      图片路径
     * @return
     * @throws IOException
     */
    public static byte[] compressImageToDefaultSize(String filePath, Context context) throws
            IOException {
        // With MB_SIZE as the target, any file up to 1048576 bytes comes back unchanged.
        return compressImage(context, filePath, MB_SIZE);
    }
    /**
     * 根据Uri得到文件的真实路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getPathFromUri(Context context, Uri uri) {
        Logger.info(TAG, "uri =" + uri.toString());
        if (TextUtils.isEmpty(uri.getAuthority())) {
            return uri.getPath();
        }
        if (uri.toString().startsWith("file:///")) {
            int permission = context.getApplicationContext().checkCallingUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Logger.info(TAG, "permission = " + permission);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // This returns the URI text including its scheme, not a bare file path.
                return uri.toString();
            } else {
                Logger.error(TAG, "无法读取该文件夹图片，请选择其他图片");
                return null;
            }
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, proj, null, null, null);
        String data = null;
        // A null cursor or no matching row gives null; only the first row is read.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            data = cursor.getString(columnIndex);
            cursor.close();
        }
        return data;
    }

    /**
     * Returns the external cache directory if external storage is mounted, else the
     * internal cache directory.
     *
     * @param context Application context
     * @return Cache {@link File directory}.
     */
    public static File getCacheDirectory(Context context) {
        return (!FileUtils.isExternalStorageMounted()) ? context.getCacheDir() :
                context.getExternalCacheDir();
    }

    /**
     * 将text文件内容追加到ARunGPS目录下的文件中
     *
     * @param fileName (文件名称)
     * @param filetext (要追加的内容)
     */
    public static void appendTextToGpsLog(String fileName,
                                          String filetext) {
        // The target directory is ARunGPS at the external storage root. The trailing slash is
        // needed because appendTextToFile joins the directory and name without a separator.
        appendTextToFile(filetext,
                android.os.Environment.getExternalStorageDirectory().getPath()
                        + "/ARunGPS/", fileName);
    }

    public static void appendTextToFile(String filetext, String destDir,
                                        String fileName) {
        // destDir must end with a separator, since it is concatenated directly with fileName.
        // createFile and the mkdirs below both prepare the file before writing.
        createFile(destDir, fileName);
        String filePath = destDir + fileName;
        String filetextStr = filetext + "\r\n";
        try {
            File myFilePath = new File(filePath);
            if (!myFilePath.exists()) {
                myFilePath.getParentFile().mkdirs();
                myFilePath.createNewFile();
            }
            // Mode rwd writes each content change straight to storage, and seeking to the current
            // length turns the write into an append. The text is encoded with the platform default
            // charset and ends with CRLF.
            RandomAccessFile raf = new RandomAccessFile(myFilePath,
                    "rwd");
            raf.seek(myFilePath.length());
            raf.write(filetextStr.getBytes());
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建文件
    public static File createFile(String path, String fileName) {
        File file = null;
        // createDirectory uses mkdir, so only the last folder of path is made and its parent must
        // already exist. The File object is returned even when creation failed.
        createDirectory(path);
        try {
            file = new File(path + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 创建文件夹
    public static void createDirectory(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断SD卡是否可用
    public static boolean isSdCardMounted()
    {
        // 判断SD卡上的空间
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        return false;
    }

    // 获取整个SD卡上的空间,返回long是kb为单位
    public static long getSdCardTotalSize()
    {
        // 取得SD卡文件路径
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // 获取block的SIZE
        long blockSize = statFs.getBlockSize();
        // 获取BLOCK数量
        long totalBlocks = statFs.getBlockCount();
        // The result is in KB. For example, 1000000 blocks of 4096 bytes give 4096000000 / 1024 =
        // 4000000.
        return (blockSize * totalBlocks) / 1024;
    }

    // 获取可用的SD卡上的空间,返回long是kb为单位
    public static long getSdCardAvailableSize()
    {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // 获取block的SIZE
        long blockSize = statFs.getBlockSize();
        // 获取BLOCK数量
        long availableSize = statFs.getAvailableBlocks();

        // Unlike getExternalAvailableSize, no reserve blocks are held back, and the value is in KB
        // rather than bytes.
        return (blockSize * availableSize) / 1024;
    }

    // 是否在SD卡上有filePath文件
    public static boolean existsOnSdCard(String filePath)
    {
        // filePath is taken relative to the external storage root.
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + filePath);
        return file.exists();
    }

    // 建立一个文件夹在SD卡上
    public static boolean ensureSdCardDir(String filePath)
    {
        // Returns true for any existing entry at that path, even a plain file. Otherwise the
        // result of mkdirs decides.
        boolean ret = FileUtils.existsOnSdCard(filePath);
        if (ret)
        {
            return true;
        }
        else
        {
            File file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + filePath);

            if (!file.mkdirs())
            {
                return false;
            }
        }
        return true;
    }

    // 将content写入保存到filePath文件中
    public static File writeToSDCardFile(String dirPath, String filePath,
                                         String contentees, boolean ifAppend)
    {
        // An empty charset makes the writer use the platform default encoding.
        return writeToSDCardFileWithCharset(dirPath, filePath, contentees, "",
                ifAppend);
    }

    // 将content写入保存到filePath文件中
    public static File writeToSDCardFileWithCharset(String dirPath, String filePath,
                                                    String contentees, String charset,
                                                    boolean ifAppend)
    {
        File file = null;
        OutputStream output = null;
        // null is returned only when the directory cannot be ensured. A write failure is logged,
        // and the File is still returned.
        if (FileUtils.ensureSdCardDir(dirPath))
        {
            try
            {
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + dirPath + File.separator + filePath);
                // With ifAppend true, content is added to the end of an existing file; with false,
                // the file is truncated first.
                output = new FileOutputStream(file, ifAppend);
                // An unsupported charset name throws UnsupportedEncodingException, which is an
                // IOException, so it is logged like any other write failure.
                if (charset.equals(""))
                    output.write(contentees.getBytes());
                else
                    output.write(contentees.getBytes(charset));

                output.flush();
            }
            catch (IOException e1)
            {
                Log.e("FileUtil", "writeToSDCardFile:" + e1.getMessage());
            }
            finally
            {
                try
                {
                    if (output != null)
                        output.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    // 将inputstream写入保存到filePath文件中
    public File writeToSDCardFile(String dirPath, String filePath,
                                  InputStream inputStream)
    {
        // Unlike the other helpers, this is an instance method and needs a FileUtils object. It
        // joins dirPath and filePath with no separator, so filePath must begin with one. The input
        // stream is read to its end and left open.
        File file = null;
        OutputStream output = null;
        if (FileUtils.ensureSdCardDir(dirPath))
        {
            try
            {
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + dirPath + filePath);
                output = new FileOutputStream(file);
                byte buffer[] = new byte[1024];
                int count;
                while ((count = inputStream.read(buffer)) != -1)
                {
                    output.write(buffer, 0, count);
                }
                output.flush();

            }
            catch (Exception e)
            {
                Log.e("FileUtil", "" + e.getMessage());
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (output != null)
                        output.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /* 从文件路径里截取文件名 */
    public static String getFileName(String filepath) {
        // Splits on '/' only. Trailing empty pieces are dropped, so "a/b/" gives "b", and a path
        // with no slash is returned whole.
        String[] bufs = filepath.split("/");
        return bufs[bufs.length - 1];
    }

    public static void writeTestRunLog() {
        // Appends the line testDemo to a run.txt file under ARunGPS, named from the current time.
        String time = DateUtil.formatMillis(System.currentTimeMillis(),
                "YYYY-MM-dd/HH-mm-ss") + "run.txt";
        FileUtils.appendTextToGpsLog(time, "testDemo");// 存储跑步记录文件
    }
}
