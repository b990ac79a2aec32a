package appconfig

import android.app.Activity
import config.RemoteConfig

/**
 * The app's flags: the remote config defaults that AdKit starts with, and the switches of the
 * main screen's start.
 */
object AppFlags {
    /** The main screen waits for the app-open ad when app-open ads are on. */
    fun shouldShowAppOpen(activity: Activity): Boolean =
        RemoteConfig.get(activity).getBoolean("enable_inters_app_open")

    /** The main screen introduces a module it has not shown yet when this is on. */
    fun shouldShowModuleInfo(activity: Activity): Boolean =
        RemoteConfig.get(activity).getBoolean("module_info_enabled")

    /** Remote config defaults, one for each key the app reads. */
    fun adKitConfig(): Map<String, Any> = mapOf(
        // "flexible" or "immediate" asks for an update at start; anything else goes on.
        "update_status" to "",
        // Interstitials on the main menu show on every third click.
        "main_menu_click_freq" to 3,
        "display_when_first_click" to false,
        "our_apps_enabled" to true,
        "adjust_revenue_multiplier" to 1.0,
        // Ads: each format has an enable flag and an ad unit id.
        "enable_inters" to true,
        "enable_inters_app_open" to true,
        "on_resume_enabled" to true,
        "tutorial_inters_enabled" to true,
        "enable_banner" to true,
        "exit_native_enabled" to true,
        "enable_rewarded" to true,
        "module_inters_enabled" to true,
        "module_banner_enabled" to true,
        "applovin_inters_id" to "main-interstitial",
        "applovin_app_open_inters_id" to "app-open",
        "applovin_banner_id" to "main-banner",
        "applovin_native_id" to "main-native",
        "applovin_rewarded_id" to "main-rewarded",
        "placeholder_type" to "layout",
        "click_counter" to true,
        // Adjust event tokens; empty sends none.
        "inters_adjust_event" to "",
        "app_open_adjust_event" to "",
        "rewarded_adjust_event" to "",
        "adjust_cpm_events" to "",
        "home_first_event_id" to "",
        "user_at_home_event_id" to "",
        // Consent and subscription.
        "admost_app_id" to "",
        "adapty_apikey" to "",
        "paywall_load_timeout" to 0,
        "stop_trackiap4adapty" to false,
        // Static notification: shown, on the main screen.
        "static_notif_enabled" to true,
        "static_notif_show_case" to "",
        "static_notif_ad_test" to "",
        "module_info_enabled" to true,
    )
}
