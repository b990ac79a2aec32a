// Stand-in for FirebaseApp (com.google.firebase:firebase-common), which the registry does not
// serve: it holds the application context once the app starts Firebase.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var app: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? =
            app ?: FirebaseApp(context.applicationContext).also { app = it }
    }
}
