/*
 * Drawable resource ids for the share grid's five icons, one per share target plus save and more;
 * each is resolved through a Context.
 */
package resources

import com.selvevik.allinone.android2023.R

/** The share grid's icons. */
object DrawableIds {
    const val WHATSAPP_BG = R.drawable.es_share_whatsapp
    const val INSTAGRAM_BG = R.drawable.es_share_instagram
    const val FACEBOOK_BG = R.drawable.es_share_facebook
    const val SAVE_BG = R.drawable.es_share_save
    const val MORE_BG = R.drawable.es_share_more
}
