package app.executor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Main-thread tasks go through one Handler; background tasks go to a SerialExecutor that wraps
 * the injected disk executor.
 */
public class MainThreadExecutorProvider implements TaskExecutor {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Runs every submitted task on the main (UI) thread
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable r) {
            // Always posts, so the task runs later on the main thread, even when execute() is
            // called from the main thread itself.
            postToMainThread(r);
        }
    };
    private final SerialExecutor backgroundExecutor;

    public MainThreadExecutorProvider(@NonNull Executor diskIO) {
        this.backgroundExecutor = new SerialExecutor(diskIO);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @NonNull
    @Override
    public SerialExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
