package constants

import com.gardeza.R

/**
 * Destination ids of the kiss module's navigation graph (xml/kiss_nav_graph) that its screens
 * navigate by, and the view ids of the last screen's buttons.
 */
object HomeConstants {
    const val homeFragment = R.id.homeFragment
    const val createEmojiFragment = R.id.createEmojiFragment
    const val lipEmojisFragment = R.id.lipEmojisFragment
    /**
     * These three are view ids of the last screen's buttons, not graph destinations like the three
     * above.
     */
    const val shareButton = R.id.buttonShare
    const val saveButton = R.id.buttonSave
    const val backButton = R.id.buttonBack
}
