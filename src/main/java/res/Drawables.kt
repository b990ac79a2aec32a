package res

import com.selvevik.allinone.android2023.R

/**
 * Drawables of the app, as the shell and the modules name them.
 */
object Drawables {
    const val logo = R.drawable.logo
    const val notificationIcon = R.drawable.ic_notification
    const val tutorialImage1 = R.drawable.tutorial_1
    const val tutorialImage2 = R.drawable.tutorial_2
    const val tutorialImage3 = R.drawable.tutorial_3
    const val backIcon = R.drawable.cc_ic_back_light
    const val callButtonsBackground = R.drawable.cc_bg_call_buttons_light
    const val previousStyleBackground = R.drawable.cc_bg_style_button_light
    const val nextStyleBackground = R.drawable.cc_bg_style_button_light
    const val applyButtonBackground = R.drawable.cc_bg_apply_light
    const val setForContactBackground = R.drawable.cc_bg_contact_light
}
