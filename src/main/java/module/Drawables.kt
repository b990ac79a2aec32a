/*
 * Holds the call screen drawable ids as constants from the app's R class, so callers swap
 * backgrounds by these names.
 */
package module

import com.selvevik.allinone.android2023.R

/**
 * Drawables of the call screen (CallActivity): its light palette and the dialpad dividers.
 */
object Drawables {
    const val bg_toggle_light = R.drawable.bg_toggle_light
    const val bg_hold_light = R.drawable.bg_hold_light
    const val bg_record_light = R.drawable.bg_record_light
    const val bg_decline_light = R.drawable.bg_decline_light
    const val bg_message_light = R.drawable.bg_message_light
    const val bg_accept_light = R.drawable.bg_accept_light
    const val bg_bottom_panel_light = R.drawable.bg_bottom_panel_light
    const val img_background_light = R.drawable.img_background_light
    const val ic_icon_light = R.drawable.ic_icon_light
    const val ic_more_light = R.drawable.ic_more_light
    const val bg_action_light = R.drawable.bg_action_light
    /**
     * The divider has a default and a light form; every other entry here comes in its light form
     * only.
     */
    const val divider_default = R.drawable.divider_default
    const val divider_light = R.drawable.divider_light
}
