package render

/**
 * Draws a wave channel's levels. [T] is the renderer's own customization, which a caller changes
 * and then applies; the channel asks how many levels it draws (its rate), hands it the levels
 * (each 0..1) and the seconds since the last frame, which move the drawn levels toward them.
 */
interface Renderer<T> {
    fun customization(): T

    fun applyCustomization()

    fun rate(): Int

    fun setInput(levels: FloatArray)

    /**
     * Seconds since the last frame, not a 0..1 fraction, despite the name.
     */
    fun setProgress(progress: Double)
}
