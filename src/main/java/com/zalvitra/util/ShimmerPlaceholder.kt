/*
 * Hands out new ShimmerDrawables that share one config built once: light gray base, half alpha,
 * and a left-to-right sweep every 1800 ms that starts on its own.
 */
package com.zalvitra.util

import android.graphics.Color
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

object ShimmerPlaceholder {

    private val shimmerConfig = Shimmer.ColorHighlightBuilder()
        .setDuration(1800L)
        .setBaseAlpha(0.5f)
        .setHighlightAlpha(0.5f)
        .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)
        .setAutoStart(true)
        .setBaseColor(Color.LTGRAY)
        .build()

    @JvmStatic
    fun createShimmer(): ShimmerDrawable {
        val shimmer = ShimmerDrawable()
        shimmer.setShimmer(shimmerConfig)
        return shimmer
    }
}
