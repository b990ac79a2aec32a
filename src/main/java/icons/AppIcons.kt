/*
 * Holds one drawable resource id per default app as a constant from the app's R class, twenty-four
 * in all.
 */
package icons

import com.selvevik.allinone.android2023.R

/** Icon of each default app (AppDbModel.getAppIconByPackName): plain coloured placeholders. */
object AppIcons {
    /**
     * Each name matches its drawable's suffix after app_icon_, except bigoLive, whose drawable
     * uses the form bigo_live.
     */
    const val whatsapp = R.drawable.app_icon_whatsapp
    const val messenger = R.drawable.app_icon_messenger
    const val telegram = R.drawable.app_icon_telegram
    const val snapchat = R.drawable.app_icon_snapchat
    const val viber = R.drawable.app_icon_viber
    const val skype = R.drawable.app_icon_skype
    const val line = R.drawable.app_icon_line
    const val imo = R.drawable.app_icon_imo
    const val wechat = R.drawable.app_icon_wechat
    const val signal = R.drawable.app_icon_signal
    const val vk = R.drawable.app_icon_vk
    /**
     * messages maps to its own drawable like every other entry; the ids are distinct resources,
     * not aliases of one another.
     */
    const val messages = R.drawable.app_icon_messages
    const val facebook = R.drawable.app_icon_facebook
    const val instagram = R.drawable.app_icon_instagram
    const val twitter = R.drawable.app_icon_twitter
    const val tiktok = R.drawable.app_icon_tiktok
    const val tumblr = R.drawable.app_icon_tumblr
    const val pinterest = R.drawable.app_icon_pinterest
    const val linkedin = R.drawable.app_icon_linkedin
    const val discord = R.drawable.app_icon_discord
    const val reddit = R.drawable.app_icon_reddit
    const val twitch = R.drawable.app_icon_twitch
    const val tinder = R.drawable.app_icon_tinder
    const val bigoLive = R.drawable.app_icon_bigo_live
}
