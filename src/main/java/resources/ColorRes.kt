package resources

import com.selvevik.allinone.android2023.R

/** Colours of the edge preview. */
object ColorRes {
    /**
     * Both are resource ids, so resolve them with ContextCompat.getColor before drawing.
     */
    const val overlay_config_mode = R.color.overlay_config_mode
    const val overlay_default = R.color.overlay_default
}
