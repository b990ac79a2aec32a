/*
 * Checks elevation shading on real MaterialComponents themes. The dark theme enables it and
 * lightens its surface colour by an elevation-based factor, while the light theme leaves colours
 * alone.
 */
package app.color.shade

import android.graphics.Color
import android.view.ContextThemeWrapper
import com.google.android.material.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScrimColorCalculatorTest {
    private fun calculator(theme: Int) =
        ScrimColorCalculator(ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme))

    @Test
    fun theThemesSurfaceIsShadedByElevationWhenTheThemeAsks() {
        val dark = calculator(R.style.Theme_MaterialComponents)
        val surface = Color.parseColor("#121212")
        // Elevations are passed in pixels, as 8 dp times the density, so the expected factor is
        // worked out from 8.
        val density = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        assertTrue(dark.isEnabled)
        // The expected factor is 0.02 + 4.5 × ln(1 + 8) / 100, about 0.02 + 4.5 × 2.197 / 100,
        // which is roughly 0.1189.
        assertEquals(0.02f + 4.5f * Math.log1p(8.0).toFloat() / 100, dark.computeShadeFactor(8 * density), 1e-4f)

        val raised = dark.shadeIfEnabled(surface, 8 * density)
        assertNotEquals(surface, raised)
        assertTrue(Color.red(raised) > Color.red(surface))
        // The input's alpha, 0x80, is kept in the shaded result.
        assertEquals(0x80, Color.alpha(dark.shadeIfEnabled(Color.argb(0x80, 0x12, 0x12, 0x12), 8 * density)))
        assertEquals(surface, dark.shadeIfEnabled(surface, 0f))
        // A colour other than the theme's surface, such as red, comes back unchanged.
        assertEquals(Color.RED, dark.shadeIfEnabled(Color.RED, 8 * density))

        val light = calculator(R.style.Theme_MaterialComponents_Light)
        assertFalse(light.isEnabled)
        assertEquals(Color.WHITE, light.shadeIfEnabled(Color.WHITE, 8 * density))
    }
}
