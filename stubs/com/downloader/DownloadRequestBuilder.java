// Stands in for PRDownloader's DownloadRequestBuilder (com.mindorks.android:prdownloader, not served).
package com.downloader;

/**
 * Holds only URL, folder and file name.
 */
public class DownloadRequestBuilder {
    final String url;
    final String dirPath;
    final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
