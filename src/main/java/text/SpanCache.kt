/*
 * Caches platform spans for Compose link annotations, so repeated lookups with an equal key reuse
 * one span object. Each of the three maps is a WeakHashMap, so an entry can be dropped once
 * nothing else strongly references its key.
 */
package text

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.UrlAnnotation
import java.util.WeakHashMap

@OptIn(ExperimentalTextApi::class)
class SpanCache {
    private val urlAnnotationSpans: WeakHashMap<UrlAnnotation?, URLSpan> = WeakHashMap()
    private val urlSpans: WeakHashMap<AnnotatedString.Range<LinkAnnotation.Url>?, URLSpan> =
        WeakHashMap<AnnotatedString.Range<LinkAnnotation.Url>?, URLSpan>()
    private val linkSpans: WeakHashMap<AnnotatedString.Range<LinkAnnotation>, LinkClickableSpan?> = WeakHashMap()


    /**
     * Looks up by the range's equals and hashCode, and on a miss builds a LinkClickableSpan from
     * the range's item and stores it.
     */
    fun getClickableSpan(span: AnnotatedString.Range<LinkAnnotation>): ClickableSpan {
        var s: LinkClickableSpan? = linkSpans[span]
        if (s == null) {
            s = LinkClickableSpan(span.item)
            linkSpans[span] = s
        }
        return s
    }

    /**
     * On a miss, builds the URLSpan from the annotation's url and caches it under the range.
     */
    fun getUrlSpan(span: AnnotatedString.Range<LinkAnnotation.Url>): URLSpan {
        var s: URLSpan? = urlSpans[span]
        if (s == null) {
            s = URLSpan(span.item.url)
            urlSpans[span] = s
        }
        return s
    }

    fun getUrlSpanForLink(link: UrlAnnotation): URLSpan {
        var span = urlAnnotationSpans.get(link)
        if (span == null) {
            span = URLSpan(link.url)
            urlAnnotationSpans.put(link, span)
        }

        return span
    }
}
