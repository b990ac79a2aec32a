/*
 * Checks how the flag view reacts to touches in each mode. In LAST it hides on ACTION_DOWN and
 * shows again on ACTION_UP. In FADE it stays visible and starts an animation.
 */
package app.view.flag

import android.view.MotionEvent
import android.view.View
import com.skydoves.colorpickerview.ColorEnvelope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlagLayoutTest {
    /**
     * bindData does nothing here, since only handleTouch is exercised.
     */
    private val flag = object : FlagLayout(RuntimeEnvironment.getApplication()) {
        override fun bindData(data: ColorEnvelope) = Unit
    }

    /**
     * Every event is at the origin at time 0; only the action matters.
     */
    private fun touch(action: Int) = flag.handleTouch(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun theFlagHidesOrFadesWhileTouched() {
        flag.flagMode = FlagMode.LAST
        touch(MotionEvent.ACTION_DOWN)
        assertEquals(View.GONE, flag.visibility)
        touch(MotionEvent.ACTION_UP)
        assertEquals(View.VISIBLE, flag.visibility)

        flag.flagMode = FlagMode.FADE
        touch(MotionEvent.ACTION_DOWN)
        assertEquals(View.VISIBLE, flag.visibility)
        assertNotNull(flag.animation)
    }
}
