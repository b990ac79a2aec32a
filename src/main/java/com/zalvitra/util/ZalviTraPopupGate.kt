package com.zalvitra.util

import com.zalvitra.ZalviTraActivity

/**
 * Once a popup has been shown for a category and position, the action runs directly. Positions 2,
 * 5, 8 and so on ask for a popup.
 */
fun ZalviTraActivity.runWithPopupGate(
    category: String,
    position: Int,
    onShowPopup: Runnable,
    onAction: Runnable
) {
    if (ShownPopupRegistry.wasShown(category, position)) {
        onAction.run()
        return
    }

    // Every third position asks whether a popup may be shown instead of running the action
    if ((position + 1) % 3 == 0) {
        // If no popup is shown, onAction runs instead.
        configuration.requestConsent(this) { popupShown ->
            onPopupResult(category, position, onShowPopup, popupShown)
            if (!popupShown) onAction.run()
        }
    } else {
        onAction.run()
    }
}

/**
 * Only a shown popup is recorded, so a declined position asks again next time.
 */
private fun onPopupResult(
    category: String,
    position: Int,
    onShowPopup: Runnable,
    popupShown: Boolean
) {
    if (popupShown) {
        ShownPopupRegistry.recordShown(category, position)
        onShowPopup.run()
    }
}
