/*
 * Checks which clock a buffer's timestamp is taken to come from. A codec-config buffer keeps its
 * stamp. A video buffer stamped with elapsed realtime is moved to uptime. A new corrector given an
 * uptime stamp leaves it as it is.
 */
package app.media

import android.media.MediaCodec
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BufferTimestampCorrectorTest {
    private fun buffer(timeUs: Long, flags: Int = 0) =
        MediaCodec.BufferInfo().apply { set(0, 100, timeUs, flags) }

    @Test
    fun realtimeStampsMoveToUptimeOnceTheFirstVideoBufferShowsThem() {
        // Two seconds of simulated deep sleep advance elapsedRealtime but not uptimeMillis, so the
        // two clocks differ by 2 000 000 µs and the test can tell which one a stamp came from.
        ShadowSystemClock.simulateDeepSleep(Duration.ofSeconds(2))
        val corrector = BufferTimestampCorrector()
        val realtimeUs = SystemClock.elapsedRealtime() * 1000

        val config = buffer(realtimeUs, MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
        corrector.correctTimestamp(config)
        assertEquals(realtimeUs, config.presentationTimeUs)

        val video = buffer(realtimeUs)
        corrector.correctTimestamp(video)
        assertEquals(SystemClock.uptimeMillis() * 1000, video.presentationTimeUs)

        val uptimeCorrector = BufferTimestampCorrector()
        val uptime = buffer(SystemClock.uptimeMillis() * 1000)
        uptimeCorrector.correctTimestamp(uptime)
        assertEquals(SystemClock.uptimeMillis() * 1000, uptime.presentationTimeUs)
    }
}
