package com.pelrorex.tryfits.common.download;

/**
 * Download callbacks; they arrive on the download thread, not on the main thread.
 */
public interface DownloadListener {

    void onProgress(DownloadProgress progress);

    /**
     * Called once, after the last file of the batch. Never called after onPause.
     */
    void onComplete();

    /**
     * The download stopped before all files were saved: a failure or a cancel.
     */
    void onPause();
}
