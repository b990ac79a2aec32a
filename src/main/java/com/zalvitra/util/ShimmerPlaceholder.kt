package com.zalvitra.util

import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

object ShimmerPlaceholder {

    /**
     * Built once. Every drawable from createShimmer shares this config.
     */
    private val shimmerConfig = Shimmer.ColorHighlightBuilder()
        .setDuration(1800L)
        .setBaseAlpha(0.5f)
        .setHighlightAlpha(0.5f)
        .setDirection(0)
        .setAutoStart(true)
        .setBaseColor(-0x333334)
        .build()

    @JvmStatic
    fun createShimmer(): ShimmerDrawable {
        val shimmer = ShimmerDrawable()
        shimmer.setShimmer(shimmerConfig)
        return shimmer
    }
}
