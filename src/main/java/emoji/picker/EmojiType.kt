/*
 * Lists the emoji picker entries, each pairing a drawable icon with a string title shown by
 * EmojiAdapter.
 */
package emoji.picker

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.R

internal enum class EmojiType(@param:DrawableRes val iconRes: Int, @param:StringRes val titleRes: Int) {
	CREATE_EMOJI(R.drawable.create_emoji_emoji, R.string.create_emoji_title),
	LIP_EMOJIS(R.drawable.lip_emojis_emoji, R.string.lip_emojis_title),
}
