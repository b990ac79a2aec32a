package style

import android.util.Pair
import com.selvevik.allinone.android2023.R

/**
 * The call-button styles of a call screen: each is a background drawable and a Lottie animation
 * (raw resource). Indexes wrap around in both directions.
 */
object StyleResolver {
    /**
     * List order fixes the indexes: the first style is index 0. Each pair holds the background
     * first and the animation second.
     */
    private val styles = listOf(
        Pair(R.drawable.cc_bg_call_buttons_1, R.raw.cc_call_buttons_1),
        Pair(R.drawable.cc_bg_call_buttons_2, R.raw.cc_call_buttons_2),
        Pair(R.drawable.cc_bg_call_buttons_3, R.raw.cc_call_buttons_3),
    )

    /** Example: with three styles, -1 gives 2 and 3 gives 0. */
    @JvmStatic
    fun wrapIndex(index: Int): Int = Math.floorMod(index, styles.size)

    /**
     * Any Int, negative ones included, maps into the list, so this never goes out of range.
     */
    @JvmStatic
    fun resolve(index: Int): Pair<Int, Int> = styles[wrapIndex(index)]
}
