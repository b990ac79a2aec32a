package res

import com.selvevik.allinone.android2023.R

/** Colours of the edge lighting crop screen. */
object ColorRes {
    /**
     * Colour resource ids. Resolve them with ContextCompat.getColor before tinting, because
     * DrawableTint wants a colour value.
     */
    const val configModeForeground = R.color.configModeForeground
    const val configModeBackground = R.color.configModeBackground
}
