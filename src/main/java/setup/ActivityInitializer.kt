package setup

import android.app.Activity
import app.wallpaper.WallpaperClient

/** Set-up that the edge lighting screen needs before its ViewModel loads the wallpapers. */
object ActivityInitializer {
    /** Gives the wallpapers client the screen, which it reads when it builds its HTTP client. */
    @JvmStatic
    fun init(activity: Activity) {
        // Hands over the Activity itself, not its application context.
        WallpaperClient.setContext(activity)
    }
}
