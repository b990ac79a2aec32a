package appconfig

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * The app's Firebase project, loaded before remote config or analytics are used.
 */
object AppConfig {
    @JvmStatic
    fun load(context: Context) {
        // The result is ignored; if the resources hold no Firebase options, no app is set up.
        FirebaseApp.initializeApp(context)
    }
}
