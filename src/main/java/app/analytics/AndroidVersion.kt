/*
 * Reports whether the device runs Android 12 (API level S) or newer.
 */
package app.analytics

import android.os.Build

internal object AndroidVersion {

  @JvmStatic
  fun isAndroid12OrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
  }
}
