package com.zalvitra.util

import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

object ShimmerPlaceholder {

    /**
     * Built once. Every drawable from createShimmer shares this config.
     */
    private val shimmerConfig = Shimmer.ColorHighlightBuilder()
        .j(1800L)
        .f(0.5f)
        .n(0.5f)
        .h(0)
        .e(true)
        .x(-0x333334)
        .build()

    @JvmStatic
    fun createShimmer(): ShimmerDrawable {
        val shimmer = ShimmerDrawable()
        shimmer.setShimmer(shimmerConfig)
        return shimmer
    }
}
