package animation

/**
 * An easing curve: the value at a time, from the start value, the total change and the duration.
 */
abstract class EasingFunction {
    /**
     * May return null, so callers must handle a missing value.
     */
    abstract fun ease(time: Float, start: Float, change: Float, duration: Float): Float?
}
