/*
 * Immutable snapshot of batch progress that FileDownloader passes to onProgress.
 */
package com.pelrorex.tryfits.common.download;

/**
 * Bytes saved so far against the bytes of the whole batch.
 */
public class DownloadProgress {

    private final long downloadedSize;
    private final long totalSize;

    public DownloadProgress(long downloadedSize, long totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * 0 to 100.
     */
    public float getPercent() {
        if (totalSize <= 0) {
            return 0f;
        }
        // Example: 512 of 2048 bytes gives 25. More bytes than the total are capped at 100, and a
        // total of zero or less returns 0 before this line.
        return Math.min(100f, downloadedSize * 100f / totalSize);
    }
}
