package app.ads.emoji

import com.selvevik.allinone.android2023.R

object ViewIds {
    // The sounds screen's way on; navigateSafely also takes the current destination's action.
    const val NAV_ACTION = R.id.audioFragment
    const val SELECT = R.id.SELECT
    // The record dialog's record/stop toggle and its stop control
    const val RECORD_BUTTON = R.id.iconFour
    const val STOP_BUTTON = R.id.iconTwo
}
