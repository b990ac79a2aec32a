/*
 * Checks three kinds of text span against a real TextPaint under Robolectric: a stroke span sets
 * the paint's draw style, a shader span builds its brush's shader only once it has a usable size,
 * and the span cache hands back one span per link annotation. The clickable span from the cache
 * passes a click on to the annotation's listener.
 */
package textspans

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.view.View
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.UrlAnnotation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import text.SpanCache

@RunWith(RobolectricTestRunner::class)
class TextSpansTest {
    @Test
    fun strokeSpanSetsTheDrawStyleOnThePaint() {
        val paint = TextPaint()
        // Stroke width, cap and join are carried onto the paint; the miter is given but not
        // checked.
        StrokeSpan(Stroke(width = 4f, miter = 2f, cap = StrokeCap.Round, join = StrokeJoin.Bevel)).updateDrawState(paint)
        assertEquals(Paint.Style.STROKE, paint.style)
        assertEquals(4f, paint.strokeWidth)
        assertEquals(Paint.Cap.ROUND, paint.strokeCap)
        assertEquals(Paint.Join.BEVEL, paint.strokeJoin)

        // Fill on the same paint sets the style back to FILL, so an earlier stroke span does not
        // linger.
        StrokeSpan(Fill).updateDrawState(paint)
        assertEquals(Paint.Style.FILL, paint.style)
    }

    @Test
    fun shaderSpanBuildsAShaderOnceTheSizeIsKnown() {
        // Records each size the brush is asked for, to show the shader is made just once.
        val sizes = mutableListOf<Size>()
        val brush = object : ShaderBrush() {
            override fun createShader(size: Size): Shader {
                sizes += size
                return LinearGradient(0f, 0f, size.width, 0f, 0, -1, Shader.TileMode.CLAMP)
            }
        }
        val span = ShaderSpan(brush, 0.5f)
        val paint = TextPaint()
        span.updateDrawState(paint)
        assertNull(paint.shader)
        // The alpha is applied even before any shader exists: 0.5 of 255 is 127.5, which the paint
        // holds as 128.
        assertEquals(128, paint.alpha)

        // A zero width counts as no size yet, so still no shader is made.
        span.size = Size(0f, 10f)
        span.updateDrawState(paint)
        assertNull(paint.shader)

        span.size = Size(40f, 10f)
        span.updateDrawState(paint)
        assertNotNull(paint.shader)
        // Only the 40 by 10 size reached the brush.
        assertEquals(listOf(Size(40f, 10f)), sizes)
    }

    @OptIn(ExperimentalTextApi::class)
    @Test
    fun spanCacheGivesOneSpanPerAnnotation() {
        val cache = SpanCache()
        val link = UrlAnnotation("https://example.org")
        // The same annotation gives back the same span object on each call.
        assertSame(cache.getUrlSpanForLink(link), cache.getUrlSpanForLink(link))
        assertEquals("https://example.org", cache.getUrlSpanForLink(link).url)

        val url = AnnotatedString.Range(LinkAnnotation.Url("https://example.org/a"), 0, 4)
        assertEquals("https://example.org/a", cache.getUrlSpan(url).url)

        val clicked = mutableListOf<LinkAnnotation>()
        val clickable = LinkAnnotation.Clickable("tag", linkInteractionListener = LinkInteractionListener { clicked += it })
        val range = AnnotatedString.Range<LinkAnnotation>(clickable, 0, 4)
        // A clickable annotation's span is cached by its range too, and clicking it hands the
        // annotation to the listener.
        val span = cache.getClickableSpan(range)
        assertSame(span, cache.getClickableSpan(range))
        span.onClick(View(RuntimeEnvironment.getApplication()))
        assertEquals(listOf<LinkAnnotation>(clickable), clicked)
    }
}
