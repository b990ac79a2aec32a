package text

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import app.text.style.M_2
import app.text.style.d_2
import app.text.style.h_2
import java.util.WeakHashMap

/**
 * Reuses one span per key. Weak keys let an entry go once its key is unreachable elsewhere.
 */
class SpanCache {
    private val clickableSpans: WeakHashMap<M_2?, URLSpan> = WeakHashMap()
    private val urlSpans: WeakHashMap<d_2.c_2<h_2.b_2>?, URLSpan> =
        WeakHashMap<d_2.c_2<h_2.b_2>?, URLSpan>()
    private val linkSpans: WeakHashMap<d_2.c_2<h_2>, LinkClickableSpan?> = WeakHashMap()


    fun getClickableSpan(span: d_2.c_2<h_2>): ClickableSpan {
        var s: LinkClickableSpan? = linkSpans[span]
        // Null means no entry yet or the key was collected. A new span is built and stored.
        if (s == null) {
            s = LinkClickableSpan(span.g())
            linkSpans[span] = s
        }
        return s
    }

    fun getUrlSpan(span: d_2.c_2<h_2.b_2>): URLSpan {
        var s: URLSpan? = urlSpans[span]
        if (s == null) {
            s = URLSpan(span.g().c())
            urlSpans[span] = s
        }
        return s
    }

    fun getUrlSpanForLink(link: M_2): URLSpan {
        var span = clickableSpans.get(link)
        if (span == null) {
            span = URLSpan(link.a())
            clickableSpans.put(link, span)
        }

        return span
    }
}
