/*
 * Pairs a renderer with its feeding parser; update redraws afterwards.
 */
package wave

import render.Renderer

interface WaveChannel {
    val renderer: Renderer<*>

    val parser: WaveParser

    fun update()
}
