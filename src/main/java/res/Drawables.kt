/*
 * Names the app's R.drawable ids for the shell and the modules: the logo and notification icon,
 * three tutorial images, the call screen's button backgrounds and twenty-four edge preset
 * previews. Each is a resource id, resolved through a Context or setImageResource.
 */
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
    const val backIcon = R.drawable.ic__back
    const val callButtonsBackground = R.drawable.cc_bg_call_buttons_light
    /**
     * previousStyleBackground and nextStyleBackground name the same drawable, so editing
     * cc_bg_style_button_light changes both buttons.
     */
    const val previousStyleBackground = R.drawable.cc_bg_style_button_light
    const val nextStyleBackground = R.drawable.cc_bg_style_button_light
    const val applyButtonBackground = R.drawable.cc_bg_apply_light
    const val setForContactBackground = R.drawable.cc_bg_contact_light
    // Edge lighting: the preview images of the built-in edge presets
    const val DRAWABLE_01 = R.drawable.edge_preset_01
    /**
     * The preset previews run from DRAWABLE_01 to DRAWABLE_24 without gaps, and each names the
     * edge_preset resource with the same two digits.
     */
    const val DRAWABLE_02 = R.drawable.edge_preset_02
    const val DRAWABLE_03 = R.drawable.edge_preset_03
    const val DRAWABLE_04 = R.drawable.edge_preset_04
    const val DRAWABLE_05 = R.drawable.edge_preset_05
    const val DRAWABLE_06 = R.drawable.edge_preset_06
    const val DRAWABLE_07 = R.drawable.edge_preset_07
    const val DRAWABLE_08 = R.drawable.edge_preset_08
    const val DRAWABLE_09 = R.drawable.edge_preset_09
    const val DRAWABLE_10 = R.drawable.edge_preset_10
    const val DRAWABLE_11 = R.drawable.edge_preset_11
    const val DRAWABLE_12 = R.drawable.edge_preset_12
    const val DRAWABLE_13 = R.drawable.edge_preset_13
    const val DRAWABLE_14 = R.drawable.edge_preset_14
    const val DRAWABLE_15 = R.drawable.edge_preset_15
    const val DRAWABLE_16 = R.drawable.edge_preset_16
    const val DRAWABLE_17 = R.drawable.edge_preset_17
    const val DRAWABLE_18 = R.drawable.edge_preset_18
    const val DRAWABLE_19 = R.drawable.edge_preset_19
    const val DRAWABLE_20 = R.drawable.edge_preset_20
    const val DRAWABLE_21 = R.drawable.edge_preset_21
    const val DRAWABLE_22 = R.drawable.edge_preset_22
    const val DRAWABLE_23 = R.drawable.edge_preset_23
    /**
     * This is the last preset preview. There are twenty-four previews here against seventy-two
     * colours in Colors, so a preset number that is valid for one list is not always valid for the
     * other.
     */
    const val DRAWABLE_24 = R.drawable.edge_preset_24
}
