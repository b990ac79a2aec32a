package app.ads.emoji

import com.selvevik.allinone.android2023.R

/**
 * Each id must exist in the navigation graph or layout that uses it.
 */
object ViewIds {
    // The sounds screen's destination, which its ways on pass to navigateSafely
    const val AUDIO_FRAGMENT = R.id.audioFragment
    const val SELECT = R.id.SELECT
    // The record dialog's record/stop toggle and its stop control
    const val RECORD_BUTTON = R.id.iconFour
    const val STOP_BUTTON = R.id.iconTwo
}
