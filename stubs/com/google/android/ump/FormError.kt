// Stand-in for FormError of Google's User Messaging Platform, which the registry does not serve:
// an error code and a message. The stand-in's calls do not fail, so nothing creates one here.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String) {

    object ErrorCode {
        const val INTERNAL_ERROR = 1
        const val INTERNET_ERROR = 2
        const val INVALID_OPERATION = 3
        const val TIME_OUT = 4
    }
}
