package app.remoteconfig

import tracking.AnalyticsTarget
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The receiver is not used; this always returns the default Firebase instance.
 */
val AnalyticsTarget.getRemoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()

/**
 * init is applied to a new Builder before building.
 */
fun createSettings(init: RemoteConfigSettings.Builder.() -> Unit): RemoteConfigSettings =
    RemoteConfigSettings.Builder().apply(init).build()
