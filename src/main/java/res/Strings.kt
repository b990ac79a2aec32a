/*
 * Names the app's R.string ids for the shell and the modules: the notification texts, the
 * subscription key and label, three splash messages, three tutorial texts, two reward messages,
 * and the contacts and call-screen prompts. Each is a resource id, so a caller reads the text
 * through getString or setText with the id.
 */
package res

import com.selvevik.allinone.android2023.R

/**
 * Strings of the app, as the shell and the modules name them.
 */
object Strings {
    const val notificationTitle = R.string.notification_title
    const val notificationText = R.string.notification_text
    const val subscriptionKey = R.string.subscription_key
    const val subscriptionLabel = R.string.subscription_label
    const val splashMessage1 = R.string.splash_message_1
    const val splashMessage2 = R.string.splash_message_2
    const val splashMessage3 = R.string.splash_message_3
    const val tutorialText1 = R.string.tutorial_text_1
    const val tutorialText2 = R.string.tutorial_text_2
    const val tutorialText3 = R.string.tutorial_text_3
    const val rewardMessage = R.string.reward_message
    const val edgeRewardMessage = R.string.edge_reward_message
    const val contactsPermissionRationale = R.string.contacts_permission_rationale
    const val contactsPermissionMessage = R.string.contacts_permission_message
    const val screenApplied = R.string.screen_applied
    const val setCallScreen = R.string.set_call_screen
}
