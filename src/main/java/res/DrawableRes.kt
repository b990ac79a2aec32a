package res

import com.selvevik.allinone.android2023.R

/** Drawables of the edge lighting crop screen and colour list. */
object DrawableRes {
    /**
     * The configMode entries go with the configMode colours in ColorRes.
     */
    const val configModeImage = R.drawable.edge_crop_back_config_mode
    const val selectedIconConfigMode = R.drawable.edge_selected_config_mode
    const val selectedIcon = R.drawable.edge_selected
}
