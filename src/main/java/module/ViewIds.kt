package module

import com.selvevik.allinone.android2023.R

/**
 * View and destination ids of the call screens' host (ZalviTraActivity) and of the call screen
 * (cc_callscreen) views that its binding finds by id.
 */
object ViewIds {
    /**
     * Shares its simple name with ids.ViewIds and mediares.ViewIds. An id missing from the
     * inflated layout makes findViewById return null.
     */
    const val top_panel = R.id.top_panel
    const val bottom_panel = R.id.bottom_panel
    const val header_panel = R.id.header_panel
    const val footer_panel = R.id.footer_panel
    const val nav_host_fragment = R.id.nav_host_fragment
    const val dialer_request_fallback = R.id.dialer_request_fallback
    const val buttonsLayout = R.id.buttonsLayout
    const val headerImage = R.id.headerImage
    const val listLayout = R.id.listLayout
    const val itemsList = R.id.itemsList
    const val backgroundImage = R.id.backgroundImage
    const val guideline = R.id.guideline
}
