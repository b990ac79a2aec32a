package tracking

/**
 * Where analytics events go. The app has one target, Firebase Analytics; callers name it by the
 * object itself, by DEFAULT, MAIN or instance.
 */
object AnalyticsTarget {
    @JvmField val DEFAULT: AnalyticsTarget = this
    @JvmField val instance: AnalyticsTarget = this
    @JvmField val MAIN: AnalyticsTarget = this
}
