/*
 * Fetches a batch of files over HTTP, one at a time, with one shared OkHttp client. Each file is
 * streamed into a .tmp file while it is hashed, checked against the expected hash when one is
 * given, renamed into place and recorded through GreenDaoManager.saveSourceData. downloadAll runs
 * on whatever thread calls it: download queues it on this downloader's own thread, and
 * DownloadManager calls it on its queue thread. cancel and the worker share the volatile cancelled
 * flag and currentCall.
 */
package com.pelrorex.tryfits.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.SourceData;
import com.pelrorex.tryfits.common.utils.FileUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads lesson resources one after the other into the app's source folder. Each saved file
 * is recorded by its file name in the source table, where ResourceUrlUtil finds it later.
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";
    static final String SOURCE_DIR_NAME = "source";
    /** Progress is reported at most this often, and once at the end of each file. */
    private static final long PROGRESS_INTERVAL_MILLIS = 200;

    private static OkHttpClient client;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile DownloadListener callback;
    private volatile boolean cancelled;
    private volatile Call currentCall;

    public FileDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    /**
     * Starts the download on the downloader's own thread and returns at once.
     */
    public void download(List<FileResourceResponse> files) {
        // Copies the list and captures the callback now, so later changes by the caller do not
        // reach this batch.
        final List<FileResourceResponse> batch = new ArrayList<>(files);
        final DownloadListener listener = callback;
        // Cleared before queueing, so a cancel made before this call does not stop the new batch.
        cancelled = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadAll(batch, listener);
            }
        });
    }

    public void cancel() {
        // Sets the flag first so the worker stops at its next check, then cancels the running
        // call, which makes its blocking execute or read throw an IOException; either way
        // downloadAll reports onPause.
        cancelled = true;
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Downloads the batch on the calling thread and reports to the listener.
     */
    void downloadAll(List<FileResourceResponse> files, DownloadListener listener) {
        // Files without a size add nothing to the total, so the total can fall below the bytes
        // actually saved; the progress reports use the larger of the two.
        long total = 0;
        for (FileResourceResponse file : files) {
            if (file != null && file.getSize() != null) {
                total += file.getSize();
            }
        }
        File dir = FileUtils.getAppFitnessDir(context, SOURCE_DIR_NAME);
        long done = 0;
        try {
            for (FileResourceResponse file : files) {
                // Entries without a URL are skipped and add no bytes, even though their size was
                // counted in the total.
                if (file == null || TextUtils.isEmpty(file.getUrl())) {
                    continue;
                }
                // done carries the byte count from one file into the next: files of 100 and 300
                // bytes end at 100 and then at 400.
                done = downloadFile(file, dir, done, total, listener);
            }
        } catch (IOException e) {
            // The first failing file stops the batch, and files saved before it stay on disk and
            // in the table. Only an IOException leads to onPause.
            Logger.logException(TAG, e);
            if (listener != null) {
                listener.onPause();
            }
            return;
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    private long downloadFile(FileResourceResponse file, File dir, long done, long total,
                              DownloadListener listener) throws IOException {
        String fileName = FileUtils.getFileName(file.getUrl());
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        Call call = getClient().newCall(new Request.Builder().url(file.getUrl()).build());
        // Published before the cancelled check: a cancel made before this line is caught by the
        // check, and one made after it finds the call to cancel.
        currentCall = call;
        if (cancelled) {
            throw new IOException("download cancelled");
        }
        Response response = call.execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + file.getUrl());
            }
            MessageDigest digest = newMd5();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            long lastReport = 0;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new IOException("download cancelled");
                    }
                    out.write(buffer, 0, read);
                    digest.update(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (listener != null && now - lastReport >= PROGRESS_INTERVAL_MILLIS) {
                        lastReport = now;
                        // Math.max keeps the reported total at or above done, so the percent stays
                        // at most 100.
                        listener.onProgress(new DownloadProgress(done, Math.max(total, done)));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            String md5 = Md5Utils.bytesToHex(digest.digest());
            // A blank expected hash skips the check, and the comparison ignores the case of the
            // hex digits.
            if (!TextUtils.isEmpty(file.getMd5()) && !file.getMd5().equalsIgnoreCase(md5)) {
                temp.delete();
                throw new IOException("md5 mismatch for " + fileName);
            }
            // An old file with the same name is removed first; if that removal fails, the rename
            // is not tried and the save fails.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot save " + target);
            }
        } finally {
            response.close();
            currentCall = null;
        }
        SourceData sourceData = new SourceData();
        sourceData.setFilename(fileName);
        // The size recorded is the length of the file on disk, not the size the server reported.
        sourceData.setFilesize(String.valueOf(target.length()));
        sourceData.setLocalurl(target.getAbsolutePath());
        GreenDaoManager.getInstance(context).saveSourceData(sourceData);
        if (listener != null) {
            listener.onProgress(new DownloadProgress(done, Math.max(total, done)));
        }
        return done;
    }

    private static MessageDigest newMd5() throws IOException {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * One client is shared by every downloader; synchronized so that two threads do not build two
     * clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
