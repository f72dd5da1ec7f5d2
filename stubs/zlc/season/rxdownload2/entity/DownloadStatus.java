// Replacement for zlc.season.rxdownload2.entity.DownloadStatus (RxDownload2, not served here):
// how many bytes of a download are on disk and how many there are in all (-1 when the server
// does not say).
package zlc.season.rxdownload2.entity;

/**
 * Lacks RxDownload2's getPercent helper.
 */
public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
