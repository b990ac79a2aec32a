package appconfig

/**
 * The app's flags: the remote config defaults that AdKit starts with.
 */
object AppFlags {
    /** Remote config defaults, one for each key the app reads. */
    fun adKitConfig(): Map<String, Any> = mapOf(
        // "flexible" or "immediate" asks for an update at start; anything else goes on.
        "update_status" to "",
        // Interstitials on the main menu show on every third click.
        "main_menu_click_freq" to 3,
        "display_when_first_click" to false,
        "our_apps_enabled" to true,
        "adjust_revenue_multiplier" to 1.0,
    )
}
