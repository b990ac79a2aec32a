/*
 * Lets the user crop an image named by the "cropUri" intent extra to a fixed 9:16 frame, rotate it
 * in 90-degree steps, and save the result as bg.png in the app's private files directory. Done
 * takes the cropped bitmap on the main thread and shows a progress dialog. It then scales and
 * writes the bitmap on a single-thread executor, and posts back to the main thread to dismiss the
 * dialog and leave through onBackPressed. onBackPressed reads imageSaved, which only the
 * background write sets, to decide whether to write the preference flags. In config mode the
 * header views get the config-mode image and colors.
 */
package com.dordavo.activity;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dordavo.utils.Prefs;
import com.dordavo.utils.ScreenSize;
import com.canhub.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ui.binding.CropViewBinding;
import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.StringRes;

public class CropActivity extends AppCompatActivity {
  
  private CropViewBinding binding;
  private CropImageView cropImageView;
  private ProgressDialog progressDialog;
  private Bitmap croppedBitmap;
  private int screenWidth;
  private int screenHeight;
  /**
   * Written on the executor thread after the PNG is written and the stream closed, and read on the
   * main thread in onBackPressed; nothing resets it to false.
   */
  private boolean imageSaved;
  
  @Override
  public void onBackPressed() {
    // Runs for both cancel and the done path; the flags are set only once done has saved a new
    // image.
    if (imageSaved) {
      Prefs.putBoolean("enableimage", true);
      Prefs.putBoolean("hasnewimage", false);
      Prefs.putBoolean("hasnewimage", true);
    }
    super.onBackPressed();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = CropViewBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
  
    if(EdgeMainActivity.isConfigMode) {
      binding.imageView.setImageResource(DrawableRes.configModeImage);
      binding.rotateButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, ColorRes.configModeForeground)));
      binding.container.setBackgroundColor(ContextCompat.getColor(this, ColorRes.configModeBackground));
      binding.subtitleView.setTextColor(ContextCompat.getColor(this, ColorRes.configModeForeground));
      binding.titleView.setTextColor(ContextCompat.getColor(this, ColorRes.configModeForeground));
    }
    cropImageView = findViewById(IdRes.cropImageView);
    // The launching intent must carry a "cropUri" string extra.
    Uri uri = Uri.parse(getIntent().getStringExtra("cropUri"));
    
    cropImageView.setImageUriAsync(uri);
    // The crop window keeps a width-to-height ratio of 9 to 16.
    cropImageView.setAspectRatio(9, 16);
    cropImageView.setAutoZoomEnabled(true);
    
    // Set up the back button
    ImageView cancelButton = findViewById(IdRes.backButton);
    cancelButton.setOnClickListener(v -> onBackPressed());
  
    ImageView rotateButton = findViewById(IdRes.rotateButton);
    rotateButton.setOnClickListener(v -> {
      // Each tap adds 90 degrees to the current rotation.
      cropImageView.setRotatedDegrees(cropImageView.getRotatedDegrees() + 90);
    });
    
    screenWidth = ScreenSize.get(this)[0];
    screenHeight = ScreenSize.get(this)[1];

    TextView doneButton = findViewById(IdRes.doneButton);
    doneButton.setOnClickListener(v -> {
      // The crop is taken on the main thread before any background work starts, so the worker only
      // scales and writes this bitmap.
      croppedBitmap = cropImageView.getCroppedImage();
  
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(StringRes.progressMessage));
      // The dialog can't be dismissed by the user while the file is being written.
      progressDialog.setCancelable(false);
      progressDialog.show();
      
      // Each tap creates its own executor.
      Executor executor = Executors.newSingleThreadExecutor();
      Handler handler = new Handler(Looper.getMainLooper());
      
      executor.execute(() -> {
        // The same fixed file name is used on every save, so a new save replaces the previous
        // image.
        String imagePath = getFilesDir() + File.separator + "bg.png";
        File imageFile = new File(imagePath);
        try {
          FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
          // On screens wider than 1900 pixels, both sides grow by 200, for example 2000x1200
          // becomes 2200x1400; the fields keep the screen's size for a later tap.
          int width = screenWidth;
          int height = screenHeight;
          if (width > 1900) {
            height += 200;
            width += 200;
          }
          Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, true);
          // PNG compression is lossless, so the quality value 95 does not change the output.
          scaledBitmap.compress(Bitmap.CompressFormat.PNG, 95, fileOutputStream);
          fileOutputStream.close();
          imageSaved = true;
        } catch (IOException e) {
          // On failure imageSaved stays false, but the dialog is still dismissed and the activity
          // still leaves without setting the flags.
          e.printStackTrace();
        }
        handler.post(() -> {
          // Background work is done, on the main thread hide the
          // progressDialog.
          progressDialog.dismiss();
          onBackPressed();
        });
      });
    });
  }
}
