/*
 * Process-wide singleton that runs download batches one at a time on a single background thread.
 * enqueue copies the file list and queues a task that builds a fresh FileDownloader and calls its
 * downloadAll on that thread, so a batch starts only after the earlier batch's downloadAll has
 * returned.
 */
package com.pelrorex.tryfits.common.download;

import android.content.Context;

import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of downloads: each enqueued batch runs after the earlier ones, with its own listener.
 */
public class DownloadManager {

    private static volatile DownloadManager instance;

    private final Context context;
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    private DownloadManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The files are copied, so the caller may reuse its list.
     */
    public void enqueue(List<FileResourceResponse> files, final DownloadListener listener) {
        final List<FileResourceResponse> batch = new ArrayList<>(files);
        queue.execute(new Runnable() {
            @Override
            public void run() {
                new FileDownloader(context).downloadAll(batch, listener);
            }
        });
    }
}
