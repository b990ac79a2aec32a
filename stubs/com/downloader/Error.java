// Stands in for PRDownloader's Error (com.mindorks.android:prdownloader, not served): what went wrong
// with a download.
package com.downloader;

public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error(" + message + ")";
    }
}
