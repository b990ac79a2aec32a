package ads.placeholder

import com.selvevik.allinone.android2023.R

/**
 * Drawables shown while real content is missing.
 */
object PlaceholderRes {
    /**
     * A drawable resource id, not a Drawable; resolve it through a Context.
     */
    const val appIcon = R.drawable.placeholder_app_icon
}
