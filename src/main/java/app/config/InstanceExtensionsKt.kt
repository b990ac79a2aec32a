package app.config

import com.google.firebase.Firebase as ConfigProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as ConfigInstance

/**
 * Ignores the receiver and always returns the shared ConfigInstance.
 */
fun ConfigProvider.getDefaultInstance(): ConfigInstance {
    return ConfigInstance.getInstance()
}
