/*
 * Copies a local file, or fetches a URL or content Uri into a target file. download posts
 * preDownloadAction to the main thread, does the transfer on AsyncTask.THREAD_POOL_EXECUTOR, and
 * reports true or false through resultCallback, also on the main thread. Both setters return this
 * so they can be chained before download. The callbacks are stored on the instance, so each
 * download uses whatever was set last.
 */
package com.zalvitra.util;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;
import androidx.core.util.Consumer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;

public class FileDownloader {

    /**
     * Both callbacks go through this handler, so they reach the main thread whichever thread calls
     * download.
     */
    private final Handler mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());

    private Consumer<Boolean> resultCallback;
    private Runnable preDownloadAction;

    /**
     * Every failure, including a missing source, is caught and printed; false tells the caller
     * that the copy did not work.
     */
    public static boolean copyFile(File src, File dst) {
        try {
            // Missing parent folders and the target file are created first; FileOutputStream then
            // truncates an existing target before the copy.
            if (!dst.getParentFile().exists()) {
                dst.getParentFile().mkdirs();
            }
            if (!dst.exists()) {
                dst.createNewFile();
            }
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                // The whole source size is transferred in one call; finally closes both channels
                // whether or not it throws.
                outChannel.transferFrom(inChannel, 0, inChannel.size());
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public FileDownloader setResultCallback(Consumer<Boolean> callback) {
        this.resultCallback = callback;
        return this;
    }

    public FileDownloader setPreDownloadAction(Runnable preDownloadAction) {
        this.preDownloadAction = preDownloadAction;
        return this;
    }

    public void download(final Activity activity, final String url, final File file) {
        mainHandler.post(preDownloadAction);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                if (!url.contains("content://")) {
                    URL link = new URL(url);
                    try (InputStream inputStream = link.openStream();
                         DataInputStream dis = new DataInputStream(inputStream);
                         FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // read returns -1 at the end of the stream, which stops the loop.
                        while ((length = dis.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    }
                } else {
                    ContentUriCopier.copyContentUriToFile(activity, Uri.parse(url), file);
                }
                // Success is posted only after try-with-resources has closed the streams.
                mainHandler.post(() -> {
                    resultCallback.accept(true);
                });
            } catch (Throwable e) {
                System.out.println();
                // A partial file would count as downloaded the next time.
                file.delete();
                mainHandler.post(() -> {
                    resultCallback.accept(false);
                });
            }
        });
    }

}
