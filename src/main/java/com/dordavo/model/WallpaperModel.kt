package com.dordavo.model

/** One background image of the wallpapers API: the full image and its thumbnail. */
data class WallpaperModel(
    val originalUrl: String,
    val thumbnailUrl: String,
)
