/*
 * Holds the sticker drawable ids as constants numbered kiss_1 to kiss_20; there is no kiss_19, so
 * the set holds nineteen.
 */
package kissres

import com.gardeza.R

/** The kiss stickers. */
object KissResources {
    /**
     * Each constant equals the drawable of the same name.
     */
    const val kiss_1 = R.drawable.kiss_1
    const val kiss_2 = R.drawable.kiss_2
    const val kiss_3 = R.drawable.kiss_3
    const val kiss_4 = R.drawable.kiss_4
    const val kiss_5 = R.drawable.kiss_5
    const val kiss_6 = R.drawable.kiss_6
    const val kiss_7 = R.drawable.kiss_7
    const val kiss_8 = R.drawable.kiss_8
    const val kiss_9 = R.drawable.kiss_9
    const val kiss_10 = R.drawable.kiss_10
    const val kiss_11 = R.drawable.kiss_11
    const val kiss_12 = R.drawable.kiss_12
    const val kiss_13 = R.drawable.kiss_13
    const val kiss_14 = R.drawable.kiss_14
    const val kiss_15 = R.drawable.kiss_15
    const val kiss_16 = R.drawable.kiss_16
    const val kiss_17 = R.drawable.kiss_17
    const val kiss_18 = R.drawable.kiss_18
    /**
     * The last entry; it follows kiss_18 directly.
     */
    const val kiss_20 = R.drawable.kiss_20
}
