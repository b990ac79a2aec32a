/*
 * Requests CameraX's ProcessCameraProvider asynchronously and publishes it through a LiveData once
 * it is ready.
 */
package com.gardeza.viewmodel

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Hands the process's camera provider to the camera screen once CameraX has it. */
class CameraProviderViewModel(application: Application) : AndroidViewModel(application) {
    private val cameraProvider = MutableLiveData<ProcessCameraProvider?>()

    fun getCameraProviderLiveData(): LiveData<ProcessCameraProvider?> {
        // Each call requests the provider again and adds another listener, but returns the same
        // LiveData, which holds null until a listener has run.
        val future = ProcessCameraProvider.getInstance(getApplication())
        // The listener runs on the main executor, so setting value directly is allowed; get()
        // returns at once on the completed future but rethrows any failure.
        future.addListener({ cameraProvider.value = future.get() }, ContextCompat.getMainExecutor(getApplication()))
        return cameraProvider
    }
}
