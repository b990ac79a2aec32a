/*
 * Listens to the accelerometer from construction and reports once whether a shake happened. It
 * reports true when a smoothed rise in acceleration magnitude passes 12, and false once
 * timeoutMillis has passed since the first reading. After either report it unregisters and ignores
 * later events.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector(
  private val activity: Activity,
  private val listener: (Boolean) -> Unit,
  private var timeoutMillis: Int = 100
) : SensorEventListener {

  private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
  private var triggered = false
  private var previousMagnitude = 0f
  // Starts at gravity, so a first reading at rest is no jump.
  private var currentMagnitude = SensorManager.GRAVITY_EARTH
  private var smoothedDelta = 0f
  private var startTime = 0L

  init {
    sensorManager.registerListener(
      this,
      sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
      SensorManager.SENSOR_DELAY_NORMAL
    )
  }

  override fun onSensorChanged(event: SensorEvent) {
    // Keeps the callback to a single call even if events arrive after unregistering.
    if (triggered) return
    // The timeout counts from the first sensor event, not from construction.
    if (startTime == 0L) startTime = System.currentTimeMillis()
    val x = event.values[0]
    val y = event.values[1]
    val z = event.values[2]
    previousMagnitude = currentMagnitude
    currentMagnitude = sqrt(x * x + y * y + z * z)
    val delta = currentMagnitude - previousMagnitude

    // The running sum decays by 0.9 and adds each change; for example, jumps of 5, 5 and 4 give 5,
    // 9.5 and 12.55, which triggers.
    smoothedDelta = 0.9f * smoothedDelta + delta
    if (smoothedDelta > 12f) {
      listener(true)
      triggered = true
      sensorManager.unregisterListener(this)
    } else if (System.currentTimeMillis() - startTime > timeoutMillis) {
      listener(false)
      triggered = true
      sensorManager.unregisterListener(this)
    }
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    // Not used
  }
}
