package app.config

/**
 * Ignores the receiver and always returns the shared ConfigInstance.
 */
fun ConfigProvider.getDefaultInstance(): ConfigInstance {
    return ConfigInstance.getInstance()
}
