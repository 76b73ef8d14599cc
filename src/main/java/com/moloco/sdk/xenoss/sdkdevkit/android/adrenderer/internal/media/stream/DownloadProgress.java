/*
 * Holds an immutable byte count pair for a download, with equality and hashing over both values
 * and a Progress(...) string form.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream;


public final class DownloadProgress {

    public final long bytesDownloaded;
    public final long totalBytes;

    /**
     * The constructor does not check its values, so bytesDownloaded may exceed totalBytes or be
     * negative.
     */
    public DownloadProgress(long bytesDownloaded, long totalBytes) {
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress other = (DownloadProgress) object;
        if (this.bytesDownloaded != other.bytesDownloaded) {
            return false;
        }
        return this.totalBytes == other.totalBytes;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits. For (100, 200) the result is 100 × 31 +
        // 200 = 3300.
        int result = Long.hashCode(this.bytesDownloaded);
        return result * 31 + Long.hashCode(this.totalBytes);
    }

    @Override
    public String toString() {
        return new StringBuilder("Progress(bytesDownloaded=").append(this.bytesDownloaded).append(", totalBytes=").append(this.totalBytes).append(')').toString();
    }
}
