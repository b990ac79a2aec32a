/*
 * Process-wide singleton that flashes the camera torch. startBlinking toggles the torch every 200
 * ms through a Runnable that reposts itself on the handler, until 60 seconds have passed and the
 * torch is left off. stopTorch cancels the pending step and turns the torch off. setTorch logs
 * errors instead of throwing.
 */
package com.zalvitra.util;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.util.Log;

public class TorchController {
    private static TorchController instance;
    private final Handler handler = new Handler();
    private CameraManager cameraManager;
    private boolean torchOn = false;
    private Runnable blinkTask;
    private long startTime;

    private TorchController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    private void setTorch(boolean status) {
        try {
            if (cameraManager != null) {
                // Only the first camera id is used.
                String cameraId = cameraManager.getCameraIdList()[0];
                cameraManager.setTorchMode(cameraId, status);
            }
        } catch (Throwable e) {
            Log.e("Torch", e.getMessage());
        }
    }

    public static TorchController getInstance(Context context) {
        if (instance == null) {
            instance = new TorchController(context);
        }
        return instance;
    }

    public void startBlinking() {
        // Cancels any earlier blink loop first, so two loops never run at once.
        stopTorch();
        startTime = System.currentTimeMillis();
        blinkTask = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // After 60000 ms the torch is switched off and the loop stops reposting; torchOn
                // keeps its last value for the next start.
                if (currentTime - startTime > 60000) {
                    setTorch(false);
                    return;
                }
                // Each step applies the current torchOn and then flips it, so the light alternates
                // every 200 ms.
                setTorch(torchOn);
                torchOn = !torchOn;
                handler.postDelayed(blinkTask, 200);
            }
        };
        blinkTask.run();
    }

    public void stopTorch() {
        handler.removeCallbacks(blinkTask);
        setTorch(false);
    }
}
