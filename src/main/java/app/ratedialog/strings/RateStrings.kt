package app.ratedialog.strings

import app.ratedialog.R

/** Texts of the rate dialog after a star is set: High for 4 stars and more, Low below. */
object RateStrings {
    /**
     * These are three pairs: title, submit and cancel each have a High and a Low id.
     */
    const val titleHigh = R.string.rate_title_high
    const val titleLow = R.string.rate_title_low
    const val submitHigh = R.string.rate_submit_high
    const val submitLow = R.string.rate_submit_low
    const val cancelHigh = R.string.rate_cancel_high
    const val cancelLow = R.string.rate_cancel_low
}
