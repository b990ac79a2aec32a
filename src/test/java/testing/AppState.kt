package testing

/**
 * Robolectric keeps static state between tests of one run; this puts the app's process-wide
 * singletons back to how a new process starts.
 */
object AppState {
    fun reset() {
        setStatic("config.RemoteConfig", "instance", null)
        setStatic("config.RemoteConfigManager", "cachedDefaults", null)
        setStatic("config.RemoteConfigManager", "pendingCallback", null)
        setStatic("config.RemoteConfigManager", "fetchCompleted", false)
        setStatic("com.selvevik.allinone.android2023.data.room.AppDbDatabase", "instance", null)
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(
            org.robolectric.RuntimeEnvironment.getApplication()
        ).events.clear()
    }

    private fun setStatic(className: String, field: String, value: Any?) {
        val f = try {
            Class.forName(className).getDeclaredField(field)
        } catch (e: ReflectiveOperationException) {
            return
        }
        f.isAccessible = true
        f.set(null, value)
    }
}
