// Stand-in for AdaptyError from the Adapty SDK (io.adapty:android-sdk), which the registry does
// not serve: an exception with a message.
package com.adapty.errors

class AdaptyError(message: String, cause: Throwable? = null) : Exception(message, cause)
