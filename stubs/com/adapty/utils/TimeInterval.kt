// Stand-in for TimeInterval and the Int.seconds extension of the Adapty SDK
// (io.adapty:android-sdk), which the registry does not serve.
package com.adapty.utils

class TimeInterval private constructor(val inSeconds: Int) {
    companion object {
        @JvmStatic
        fun seconds(seconds: Int): TimeInterval = TimeInterval(seconds)
    }
}

val Int.seconds: TimeInterval get() = TimeInterval.seconds(this)
