// Stand-in for AdaptyConfig from the Adapty SDK (io.adapty:android-sdk), which the registry does
// not serve: it only holds the API key.
package com.adapty.models

class AdaptyConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build(): AdaptyConfig = AdaptyConfig(apiKey)
    }
}
