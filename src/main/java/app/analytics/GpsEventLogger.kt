package app.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.InternalAppEventsLogger
import kotlin.random.Random

internal class GpsEventLogger(context: Context) {

  private val logger = InternalAppEventsLogger(context)

  // Only GPS events are logged, and only in a small random sample of sessions
  fun logEvent(eventName: String?, parameters: Bundle?) {
    if (gpsLogEnabled && eventName.isGpsEvent) {
      logger.logEvent(eventName, parameters)
    }
  }

  private val String?.isGpsEvent: Boolean
    get() {
      // A null name never matches, and the match is case-sensitive.
      return this?.contains("gps") == true
    }

  companion object {
    /**
     * Decided once per process, roughly a 1-in-10,000 chance, so nearly every session logs
     * nothing.
     */
    private val gpsLogEnabled = Random.nextDouble() <= 0.0001
  }
}
