package ads.placeholder

import com.selvevik.allinone.android2023.R

/**
 * Layouts of the ad and config dialogs.
 */
object LayoutRes {
    /**
     * Layout resource ids for inflating these dialogs and their list rows.
     */
    const val updateDialog = R.layout.update_dialog
    const val debugSettingsDialog = R.layout.debug_settings_dialog
    const val debugSettingItem = R.layout.debug_setting_item
    const val redirectOverlay = R.layout.redirect_overlay
}
