/*
 * Holds the style resource used as the theme of the emoji record-sound dialog.
 */
package app.ads.emoji

import com.selvevik.allinone.android2023.R

object DialogStyles {
    const val RECORD_SOUND_THEME = R.style.EmojiRecordSoundTheme
}
