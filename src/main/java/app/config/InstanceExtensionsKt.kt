package app.config

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Ignores the receiver and always returns the shared FirebaseRemoteConfig.
 */
fun Firebase.getDefaultInstance(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
}
