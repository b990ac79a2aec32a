package launcher;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The device's media framework where Robolectric's shadows leave it unanswered, for the emoji
 * module's runs (the launcher's and the tests'): see MediaHost.
 */
public class DeviceShadows {
    /** The visualizer's capture sizes and rate. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // The minimum and maximum capture sizes, in that order, as
            // Visualizer.getCaptureSizeRange returns them.
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // Visualizer rates are in milliHertz, so 20000 is at most 20 captures a second.
            return 20000;
        }
    }

    /** The microphone hears silence: a stopped recording is written as that long a silent WAV. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        private FileDescriptor fd;
        private long startedAt;

        @Implementation
        @Override
        protected void setOutputFile(FileDescriptor fd) {
            // Kept so stop() can write the recording into this same descriptor. Only this overload
            // records it.
            this.fd = fd;
            super.setOutputFile(fd);
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            // SystemClock is Robolectric's clock, so the recording lasts as long as the test idles
            // the looper between start and stop, not wall time.
            startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                // The stream is flushed but not closed. Closing it would also close the descriptor
                // that the app opened and still owns.
                OutputStream out = new FileOutputStream(fd);
                // At 8 bytes per millisecond, a 1500 ms recording becomes 12000 bytes of silence.
                MediaHost.INSTANCE.writeSilence(out, SystemClock.uptimeMillis() - startedAt);
                out.flush();
            } catch (IOException e) {
                // stop() declares no checked exception, so a failed write surfaces unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A file's duration, read from the file when nothing was registered for it. */
    @Implements(MediaMetadataRetriever.class)
    public static class DeviceRetriever extends ShadowMediaMetadataRetriever {
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            // Kept for the duration fallback in extractMetadata. Only this overload records it.
            this.path = path;
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            String value = super.extractMetadata(keyCode);
            // Anything registered with the shadow wins. Only the duration is read from the file,
            // and only when the source was given as a path.
            if (value != null || keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION || path == null) return value;
            Long ms = MediaHost.INSTANCE.durationMs(new File(path));
            return ms == null ? null : ms.toString();
        }
    }
}
