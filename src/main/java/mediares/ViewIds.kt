/*
 * Short constant names for view ids used across the media screens' layouts, from list rows and
 * previews to the player and editor controls.
 */
package mediares

import com.selvevik.allinone.android2023.R

object ViewIds {
    const val itemContainer = R.id.itemContainer
    const val subtitleText = R.id.subtitleText
    const val labelText = R.id.labelText
    const val iconImage = R.id.iconImage
    const val contentLayout = R.id.contentLayout
    const val previewCard = R.id.previewCard
    const val playerView = R.id.playerView
    const val previewImage = R.id.previewImage
    /**
     * Generic ids such as recyclerView may occur in several layouts; findViewById returns the
     * match inside whichever view it searches.
     */
    const val recyclerView = R.id.recyclerView
    const val progressBar = R.id.progressBar
    const val messageText = R.id.messageText
    const val actionButton = R.id.actionButton
    const val headerInclude = R.id.headerInclude
    const val editorCard = R.id.editorCard
    const val titleText = R.id.titleText
    const val timelineView = R.id.timelineView
    const val controlsContainer = R.id.controlsContainer
    const val pauseButton = R.id.pauseButton
    const val playButton = R.id.playButton
    const val img = R.id.img
    const val animation = R.id.animation
    const val imageView = R.id.imageView
}
