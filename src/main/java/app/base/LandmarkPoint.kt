package app.base

/** A detected point of a face: its contour type and position in the image. */
data class LandmarkPoint(val type: Int, val x: Float, val y: Float)
