package constants

import com.gardeza.R

/**
 * Destination ids of the kiss module's navigation graph (xml/kiss_nav_graph) that the home screen
 * navigates by.
 */
object HomeConstants {
    const val homeFragment = R.id.homeFragment
    const val createEmojiFragment = R.id.createEmojiFragment
    const val lipEmojisFragment = R.id.lipEmojisFragment
}
