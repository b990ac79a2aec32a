package res

import com.selvevik.allinone.android2023.R

/**
 * Drawables of the app, as the shell and the modules name them.
 */
object Drawables {
    const val logo = R.drawable.logo
    const val notificationIcon = R.drawable.ic_notification
    const val tutorialImage1 = R.drawable.tutorial_1
    const val tutorialImage2 = R.drawable.tutorial_2
    const val tutorialImage3 = R.drawable.tutorial_3
}
