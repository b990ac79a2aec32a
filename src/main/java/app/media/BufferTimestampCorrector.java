package app.media;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Moves encoder output timestamps onto the uptime timebase when they were produced against elapsed
 * realtime.
 */
public class BufferTimestampCorrector {
    // Null until the first proper buffer was checked; then whether its timestamp follows elapsed realtime.
    @Nullable
    private AtomicBoolean realTimeChecked = null;

    /**
     * Edits the buffer in place. The first usable buffer fixes the timebase decision for every
     * later buffer, and buffers seen before it are left unchanged.
     */
    public void correctTimestamp(@NonNull MediaCodec.BufferInfo bufferInfo) {
        if (realTimeChecked == null) {
            // Only check with a proper video buffer.
            if (bufferInfo.size <= 0 || bufferInfo.presentationTimeUs <= 0
                    || ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)) {
                return;
            }

            // Both clocks are read back to back so they describe nearly the same moment. Their
            // resolution is whole milliseconds.
            long uptimeUs = TimeUnit.MILLISECONDS.toMicros(SystemClock.uptimeMillis());
            long elapsedRealtimeUs = TimeUnit.MILLISECONDS.toMicros(SystemClock.elapsedRealtime());

            // Check whether the buffer timestamp is closer to elapsed realtime than to uptime.
            boolean isRealTime = Math.abs(bufferInfo.presentationTimeUs - elapsedRealtimeUs)
                    < Math.abs(bufferInfo.presentationTimeUs - uptimeUs);
            if (isRealTime) {
                Log.d("CorrectVideoTimeByTimebase", "Detected video buffer timestamp is close to real time.");
            }
            // After this point the decision is never made again, even if later timestamps drift
            // toward the other clock.
            realTimeChecked = new AtomicBoolean(isRealTime);
        }

        // Example: with elapsed realtime at 5000 ms and uptime at 3000 ms, 2,000,000 us is
        // subtracted. The offset is read again for each buffer, so it follows time spent in deep
        // sleep.
        if (realTimeChecked.get()) {
            // Shift the timestamp from the elapsed realtime timebase to the uptime timebase.
            bufferInfo.presentationTimeUs -= TimeUnit.MILLISECONDS.toMicros(
                    SystemClock.elapsedRealtime() - SystemClock.uptimeMillis());
        }
    }
}
