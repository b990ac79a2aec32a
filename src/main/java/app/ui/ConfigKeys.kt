package app.ui

/**
 * Keys the emoji module's backend reads from every request.
 */
object ConfigKeys {
    /**
     * The "projectId" header value. The same backend's other client (app.wallpaper.WallpaperClient)
     * sends the placeholder "YOUR_PROJECT_ID" under that header; nothing gives another value.
     */
    @JvmStatic
    fun getProjectId(): String = "YOUR_PROJECT_ID"
}
