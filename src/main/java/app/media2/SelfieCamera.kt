/*
 * Drives CameraX for a fragment: it binds preview, still capture and video capture to the
 * fragment's lifecycle on the chosen lens, takes photos that are re-encoded with their EXIF
 * orientation applied, and records video with audio while posting elapsed mm:ss text. startPreview
 * asks for the camera permission, then fetches the ProcessCameraProvider asynchronously and binds
 * the use cases; until that binding sets imageCapture and videoCapture, takePhoto and recordVideo
 * return without doing anything. recordVideo works as a toggle: the first call starts a recording,
 * the second stops it, and the Finalize event stops the timer and hands the file to the caller.
 * toggleCamera flips the lens and rebinds through startPreview.
 */
package app.media2

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import utils.ActivityUtils
import app.resources.R
import app.util.PermissionHelper
import com.valvimex.EmojiSoundsActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import com.google.common.util.concurrent.ListenableFuture

class SelfieCamera(
    private var fragment: Fragment,
    private var viewFinder: PreviewView
) {
    /**
     * Stays null until the first binding completes, so unbindCamera does nothing before then.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    /**
     * Non-null means a recording is running; startVideoRecording uses this as its start/stop
     * switch.
     */
    private var activeRecording: Recording? = null
    /**
     * Back lens by default; a change only takes effect at the next bind.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    /**
     * UTC keeps elapsed milliseconds from being shifted by the local offset, so 65_000 ms formats
     * as "01:05".
     */
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private var recordStartTime: Long = 0
    private val handler = Handler(Looper.getMainLooper())
    val timerText = MutableLiveData("00:00")

    private val timerTask = object : Runnable {
        override fun run() {
            // The timer cancels itself once ActivityUtils.isFragmentAlive returns false, so it
            // stops posting for a gone fragment.
            if (!ActivityUtils.isFragmentAlive(fragment)) {
                handler.removeCallbacks(this)
                return
            }
            val elapsed = System.currentTimeMillis() - recordStartTime
            timerText.postValue(timeFormat.format(elapsed))
            handler.postDelayed(this, 1000L)
        }
    }

    // ─────────────────────────────────────────────────────────────
    // PUBLIC API
    // ─────────────────────────────────────────────────────────────

    fun startPreview() {
        // The provider request is passed to PermissionHelper together with the CAMERA permission
        // rather than run directly.
        PermissionHelper.requestPermissionsAndRun(
            fragment.requireContext(),
            {
                requestCameraProvider()
            },
            Manifest.permission.CAMERA
        )
    }

    fun unbindCamera() {
        cameraProvider?.unbindAll()
    }

    fun toggleCamera() {
        // Any selector other than the front camera switches to front; startPreview then unbinds
        // everything and binds again with the new lens.
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }
        startPreview()
    }

    /**
     * Stops the recording timer; a recording that finalizes stops it too.
     */
    fun stopTimer() {
        // Does not stop activeRecording; it only cancels pending timer posts.
        handler.removeCallbacks(timerTask)
    }

    fun takePhoto(onCaptured: (Bitmap?, File?) -> Unit) {
        // If the use cases are not bound yet, this returns without ever calling onCaptured.
        val imageCapture = imageCapture ?: return

        // Named by the current time in milliseconds, so each capture gets its own file.
        val photoFile = File(StorageHelper.getMediaDir(fragment.requireContext()), System.currentTimeMillis().toString() + ".jpg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(fragment.requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val savedPath = "Photo capture succeeded: $photoFile"
                    // The callback runs on the main executor, so decoding, transforming and
                    // rewriting the JPEG all happen on the main thread.
                    val bitmap = rotateBitmap(photoFile)
                    // Overwrites the saved file at quality 100 with the transformed pixels, so the
                    // file on disk matches the bitmap passed to onCaptured.
                    writeBitmap(photoFile, bitmap, Bitmap.CompressFormat.JPEG, 100)
                    onCaptured(bitmap, photoFile)
                    Log.d("SelfieCamera_", savedPath)
                }

                override fun onError(exc: ImageCaptureException) {
                    Log.e("SelfieCamera_", "Photo capture failed: ${exc.message}", exc)
                    // On failure the caller gets null for both the bitmap and the file.
                    onCaptured(null, null)
                }
            }
        )
    }

    fun recordVideo(onReady: (File) -> Unit) {
        // Audio is enabled on the recording, so both CAMERA and RECORD_AUDIO are requested.
        PermissionHelper.requestPermissionsAndRun(fragment.requireContext(), {
            startVideoRecording(onReady)
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    // ─────────────────────────────────────────────────────────────
    // PRIVATE HELPERS
    // ─────────────────────────────────────────────────────────────

    private fun startVideoRecording(onReady: (File) -> Unit) {
        (fragment.activity as? EmojiSoundsActivity)?.setLoading(false)

        // Returns without recording when the use cases have not been bound yet.
        val capture = videoCapture ?: return

        // A second call while recording stops the running recording
        if (activeRecording != null) {
            activeRecording?.stop()
            activeRecording = null
            return
        }

        // A fixed name, so every recording overwrites the last, and onReady always receives the
        // same File path.
        val tempFile = File(
            StorageHelper.getMediaDir(fragment.requireContext()),
            "temp_file.mp4"
        )

        val outputOptions = FileOutputOptions.Builder(tempFile).build()
        // The timer starts before the recording does, so the elapsed time counts from this call.
        recordStartTime = System.currentTimeMillis()
        handler.post(timerTask)

        // Events arrive on the main executor and are all routed to onVideoRecordEvent.
        activeRecording = capture.output
            .prepareRecording(fragment.requireContext(), outputOptions)
            .withAudioEnabled()
            .start(
                ContextCompat.getMainExecutor(fragment.requireContext())
            ) { event ->
                onVideoRecordEvent(onReady, tempFile, event)
            }
    }

    private fun onVideoRecordEvent(
        onReady: (File) -> Unit,
        tempFile: File,
        event: VideoRecordEvent
    ) {
        Log.d("SelfieCamera_", "captureVideo: $event")

        // Only Finalize events are acted on. Without an error the file is reported ready,
        // otherwise the recording is closed and the error logged.
        if (event is VideoRecordEvent.Finalize) {
            // The timer is stopped on both the success and the error path.
            stopTimer()
            if (!event.hasError()) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.requireContext().getString(R.string.video_recorded),
                    Toast.LENGTH_SHORT
                ).show()
                // On success activeRecording is left as it is; the stop call in
                // startVideoRecording has already cleared it.
                onReady(tempFile)
                return
            }

            // On error the recording is closed and cleared, so the next recordVideo call starts a
            // new one.
            activeRecording?.close()
            activeRecording = null

            Log.e(
                "SelfieCamera_",
                "Video capture ends with error: ${event.error}"
            )
        }
    }

    /**
     * Returns the EXIF orientation tag, -1 when the tag is absent, and 0 when the file is null or
     * cannot be read; rotateBitmap treats -1 and 0 as needing no transform.
     */
    private fun readExifOrientation(file: File?): Int {
        val path = file?.absolutePath
        var exif: ExifInterface? = null
        if (file != null) {
            try {
                exif = ExifInterface(path!!)
            } catch (e: IOException) {
                e.printStackTrace()
                Log.i("SelfieCamera_", "failed while getting path ==>" + e.message)
            }
        }

        if (exif != null) {
            // "Orientation" is the standard EXIF orientation tag name.
            val orientation = exif.getAttributeInt(
                "Orientation",
                -1
            )
            Log.i("SelfieCamera_", "bitmap orientation ===>> $orientation")
            return orientation
        }
        Log.i("SelfieCamera_", "Exif is null. check your path or uri")

        return 0
    }

    private fun rotateBitmap(file: File): Bitmap {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        val orientation = readExifOrientation(file)
        val matrix = Matrix()

        // ROTATE_270 uses -90 degrees, the same turn as 270 clockwise. Each mirrored case rotates
        // first and then flips left to right, so FLIP_VERTICAL becomes 180° plus a mirror, which
        // equals a top-to-bottom flip.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }

            else -> return bitmap
        }

        return try {
            // Filtering smooths the transformed pixels; if memory runs out, the untransformed
            // bitmap is returned so the capture still completes.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            Log.i("SelfieCamera_", "there is a problem with bitmap ==>" + e.message)
            bitmap
        }
    }

    private fun requestCameraProvider() {
        (fragment.activity as? EmojiSoundsActivity)?.setLoading(false)

        val cameraProviderFuture = ProcessCameraProvider.getInstance(fragment.requireContext())
        // The listener runs on the main executor after the future completes, so binding happens on
        // the main thread.
        cameraProviderFuture.addListener({
            bindUseCases(cameraProviderFuture)
        }, ContextCompat.getMainExecutor(fragment.requireContext()))
    }

    private fun bindUseCases(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // get() returns at once here because the listener only fires after the future has
        // completed.
        cameraProvider = cameraProviderFuture.get()

        val preview: Preview = Preview.Builder()
            .setTargetRotation(viewFinder.display.rotation)
            .build()
            .apply {
                setSurfaceProvider(viewFinder.surfaceProvider)
            }

        val videoConfig = Recorder.Builder()
            .setQualitySelector(QualitySelector.from(Quality.HIGHEST))
            .build()
        // A new VideoCapture is built on every bind, replacing the one used by earlier recordings.
        videoCapture = VideoCapture.withOutput(videoConfig)

        imageCapture = ImageCapture.Builder()
            .setTargetRotation(viewFinder.display.rotation)
            .build()

        try {
            // Unbinding everything first lets toggleCamera rebind without clashing with the old
            // lens; binding to the fragment ties the camera to its lifecycle.
            unbindCamera()
            cameraProvider?.bindToLifecycle(
                fragment,
                cameraSelector,
                preview,
                imageCapture,
                videoCapture
            )
        } catch (exc: Exception) {
            // Binding failures are only logged; imageCapture and videoCapture still hold the new,
            // unbound use cases.
            Log.e("SelfieCamera_", "Use case binding failed", exc)
        }
    }

    private fun writeBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
        // use closes the stream even if compress throws, and opening it truncates the existing
        // file.
        FileOutputStream(file).use { stream ->
            bitmap.compress(format, quality, stream)
            stream.flush()
        }
    }

    // ─────────────────────────────────────────────────────────────
    // FACTORY
    // ─────────────────────────────────────────────────────────────

    companion object {
        /**
         * Always builds a new instance; nothing is cached.
         */
        @Synchronized
        fun create(fragment: Fragment, viewFinder: PreviewView): SelfieCamera {
            return SelfieCamera(fragment, viewFinder)
        }
    }
}
