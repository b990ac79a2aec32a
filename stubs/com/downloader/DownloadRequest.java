// Stands in for PRDownloader's DownloadRequest (com.mindorks.android:prdownloader, not served): one
// HTTP GET on a worker thread, written to a temporary file and moved over the target when complete.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each started download once on a daemon pool thread and posts the start and result callbacks
 * to the main looper; unlike PRDownloader, this stub has no pause, resume or cancel, and start
 * returns nothing rather than a download id.
 */
public class DownloadRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final File file;
    private OnStartOrResumeListener onStartOrResumeListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        file = new File(builder.dirPath, builder.fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Starts the download. */
    public void start(OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        OnStartOrResumeListener startListener = onStartOrResumeListener;
        EXECUTOR.execute(() -> {
            if (startListener != null) main.post(startListener::onStartOrResume);
            Error error = download();
            main.post(() -> {
                if (error == null) listener.onDownloadComplete();
                else listener.onError(error);
            });
        });
    }

    private Error download() {
        File temp = new File(file.getPath() + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return new Error("HTTP " + code);
            }
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                return new Error("cannot write " + file);
            }
            return null;
        } catch (Exception e) {
            temp.delete();
            return new Error(String.valueOf(e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
