package moduleinfo

import com.selvevik.allinone.android2023.R
import com.selvevik.allinone.android2023.activities.MainActivity

/**
 * The modules the main screen can introduce: their title, text and image, and how to open them.
 */
enum class InfoModule(
    val titleRes: Int,
    val textRes: Int,
    val imageRes: Int,
    val launcher: ((MainActivity) -> Unit)?,
) {
    /**
     * Declaration order is the order of introduction, since pickModule takes the first entry not
     * yet shown. The entry name is the stored key, so renaming one shows it again.
     */
    INFO_CALL_SCREENS(R.string.module_call_title, R.string.module_call_text, R.drawable.module_call, MainActivity::openCallScreens),
    INFO_EDGE_LIGHTNING(R.string.module_edge_title, R.string.module_edge_text, R.drawable.module_edge, MainActivity::openEdgeLighting),
    INFO_EMOJIS(R.string.module_emoji_title, R.string.module_emoji_text, R.drawable.module_emoji, MainActivity::openEmojiSounds),
    INFO_KISS_STICKER(R.string.module_kiss_title, R.string.module_kiss_text, R.drawable.module_kiss, MainActivity::openKissSticker),
}
