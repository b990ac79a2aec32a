/*
 * Drives BatteryChargingController with sticky battery broadcasts and checks which WorkSpec ids it
 * reports as constrained, and through which listener callback. The executor runs each task inline,
 * so listener calls happen synchronously. The exception is broadcast delivery, which needs the
 * main looper idled.
 */
package constraints

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec
import app.executor.MainThreadExecutorProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConstraintControllerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * An unplugged value (0) is paired with the discharging status and any plug value with the
     * charging status, so the two extras always agree.
     */
    private fun battery(plugged: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
        .putExtra(BatteryManager.EXTRA_STATUS, if (plugged == 0) BatteryManager.BATTERY_STATUS_DISCHARGING else BatteryManager.BATTERY_STATUS_CHARGING)

    @Test
    fun chargingWorkWaitsUntilThePowerIsConnected() {
        // The broadcast is sent sticky, so the not-charging state is already in place before the
        // controller is built.
        app.sendStickyBroadcast(battery(0))
        val controller = BatteryChargingController(app, MainThreadExecutorProvider { it.run() })
        val events = mutableListOf<Pair<String, List<String>>>()
        controller.setListener(object : ConstraintController.OnConstraintsStateChangedListener {
            override fun onConstraintsMet(workSpecIds: List<String>) { events += "met" to workSpecIds.toList() }
            override fun onConstraintsUnmet(workSpecId: List<String>) { events += "unmet" to workSpecId.toList() }
        })
        val charging = WorkSpec("charging", "Worker").apply {
            constraints = Constraints.Builder().setRequiresCharging(true).build()
        }

        // Only the spec that requires charging is tracked. The unconstrained "any" spec never
        // appears in a callback.
        controller.updateMatchingWorkSpecs(listOf(charging, WorkSpec("any", "Worker")))
        assertEquals("unmet" to listOf("charging"), events.last())
        assertTrue(controller.isWorkSpecConstrained("charging"))
        assertFalse(controller.isWorkSpecConstrained("any"))

        // Both the sticky plugged state and ACTION_CHARGING are sent. idle() delivers them before
        // the met event is checked.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC))
        app.sendBroadcast(Intent(BatteryManager.ACTION_CHARGING))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("met" to listOf("charging"), events.last())
        assertFalse(controller.isWorkSpecConstrained("charging"))
    }
}
