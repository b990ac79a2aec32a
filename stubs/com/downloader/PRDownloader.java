// Stands in for PRDownloader (com.mindorks.android:prdownloader, not served): downloads a URL to a
// file for real over HTTP; the listeners are called on the main thread.
package com.downloader;

public final class PRDownloader {
    private PRDownloader() {
    }

    /** A download of url into dirPath/fileName, started by the request's start(listener). */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
