/*
 * Holds a rectangle's four edges; only right and bottom are readable outside.
 */
package chart

class Bounds(private val left: Float, private val top: Float, val right: Float, val bottom: Float)
