/*
 * Finishes a PRDownloader download of files/bg.png. When the download completes, the file is
 * decoded, then scaled to the given size and written back over the same path as PNG on a
 * background thread. After that, on the main thread, it sets the image preferences, dismisses the
 * dialog and, if asked, refreshes the activity's image list. On failure it dismisses the dialog
 * and shows a toast.
 */
package com.dordavo.activity;

import com.downloader.Error;
import com.downloader.OnDownloadListener;

import edge.StringRes;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.dordavo.utils.Prefs;

class ImageSaveCallback implements OnDownloadListener {
	final EdgeMainActivity activity;
	final ProgressDialog dialog;
	final int width;
	final int height;
	/**
	 * True when the download followed an unlock, so that the list is refreshed to show the new
	 * lock state.
	 */
	final boolean addToList;

	/**
	 * The bitmap is scaled to width and height; downloadWallpaper passes the screen's width and
	 * height.
	 */
	ImageSaveCallback(final EdgeMainActivity edgeMainActivity, ProgressDialog progressDialog,
					  int width, int height, boolean addToList) {
		activity = edgeMainActivity;
		dialog = progressDialog;
		this.width = width;
		this.height = height;
		this.addToList = addToList;
	}

	@Override
	public void onError(Error error) {
		// Exceptions from dismissing or toasting are caught and printed, so this callback does not
		// throw.
		try {
			dialog.dismiss();
			Toast.makeText(this.activity, StringRes.downloadFailed, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadComplete() {
		String imageFilePath = activity.getFilesDir() + File.separator + "bg.png";
		// decodeFile returns null when the file is not a decodable image, which stops the flow
		// here before any thread starts.
		Bitmap originalBitmap = BitmapFactory.decodeFile(imageFilePath);

		if (originalBitmap == null) {
			dialog.dismiss();
			Toast.makeText(this.activity, this.activity.getString(StringRes.imageDecodeFailed), Toast.LENGTH_SHORT).show();
			return;
		}
		// A new single-thread executor for each completed download keeps the scaling and the PNG
		// encoding off the main thread.
		Executor executor = Executors.newSingleThreadExecutor();
		Handler handler = new Handler(Looper.getMainLooper());

		executor.execute(() -> {
			File imageFile = new File(imageFilePath);
			try {
				final FileOutputStream fos = new FileOutputStream(imageFile);
				// The bitmap takes the screen's size, so a 1080x2400 screen gives a 1080x2400
				// bitmap.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, this.width, this.height, true);
				scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (IOException err) {
				Log.d("EdgeMainActivity2", "initWpRecyclerView: e : " + err);
				err.printStackTrace();
				// Nothing was saved: the download's failure path, and the preferences stay as they are.
				handler.post(() -> onError(null));
				return;
			}

			// These run once the image is written.
			handler.post(() -> {
				Prefs.putBoolean("enableimage", true);
				Prefs.putBoolean("hasnewimage", false);
				Prefs.putBoolean("hasnewimage", true);

				// The dialog is dismissed only while the activity is still alive.
				if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
					this.dialog.dismiss();
				}

				if (this.addToList) {
					activity.imageAdapter.notifyDataSetChanged();
				}
			});
		});
	}
}
