/*
 * Checks that the renderer ignores draw and setValue until setValues has given it an array, and
 * that it keeps its own copy of that array. Also checks that its index is recomputed from bounds
 * through computeIndex, and that mapValue maps linearly between ranges.
 */
package chart

import android.graphics.Canvas
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartRendererTest {
    private val calls = mutableListOf<String>()
    private val renderer = object : ChartRenderer<ChartOptions>(ChartOptions()) {
        override fun computeIndex(bounds: Bounds) = bounds.right.toInt()
        override fun onValue(value: Double) { calls += "value $value" }
        override fun onDraw(canvas: Canvas) { calls += "draw" }
        override fun refresh() { calls += "refresh" }
    }

    @Test
    fun drawingAndValuesWaitForTheValuesArray() {
        renderer.draw(Canvas())
        renderer.setValue(1.0)
        assertEquals(emptyList<String>(), calls)

        val values = floatArrayOf(1f, 2f)
        renderer.setValues(values)
        // Changing the caller's array afterwards must leave the renderer's values at 1 and 2.
        values[0] = 9f
        assertArrayEquals(floatArrayOf(1f, 2f), renderer.values, 0f)
        renderer.draw(Canvas())
        renderer.setValue(1.0)
        assertEquals(listOf("draw", "value 1.0"), calls)

        renderer.setIndex(2)
        renderer.setBounds(Bounds(0f, 0f, 5f, 5f))
        // setBounds replaces the index 2 set just before: computeIndex returns bounds.right, which
        // is 5.
        assertEquals(5, renderer.index)
        // Mapping 5 from 0..10 onto 0..100 gives 0 + (5 − 0) / (10 − 0) × (100 − 0) = 50.
        assertEquals(50f, renderer.mapValue(5f, 0f, 10f, 0f, 100f), 0f)
    }
}
