/*
 * Share targets, each with an id, a title, a background resource reference and the package of the
 * app to open; SAVE and MORE have no package.
 */
package com.valvimex.model

import androidx.annotation.Keep
import resources.DrawableIds
import app.ads.emoji.ErrorMessages

@Keep
enum class ShareApps(
    val id: Int,
    val title: Int,
    val bg: Int,
    val packageName: String?
) {
    WHATSAPP(0, ErrorMessages.SHARE_WHATSAPP, DrawableIds.WHATSAPP_BG, "com.whatsapp"),
    INSTAGRAM(2, ErrorMessages.SHARE_INSTAGRAM, DrawableIds.INSTAGRAM_BG, "com.instagram.android"),
    FACEBOOK(3, ErrorMessages.SHARE_FACEBOOK, DrawableIds.FACEBOOK_BG, "com.facebook.katana"),
    /**
     * Ids do not follow declaration order: SAVE has id 1 but ordinal 3, so code must match on id
     * rather than ordinal.
     */
    SAVE(1, ErrorMessages.SHARE_SAVE, DrawableIds.SAVE_BG, null),
    MORE(4, ErrorMessages.SHARE_MORE, DrawableIds.MORE_BG, null)
}
