package core

import com.selvevik.allinone.android2023.R

/** Views of the custom edge layout (main_layout) that the screen looks up; several are the ones its binding holds. */
object IdRes {
    /**
     * These names differ from the layout's own ids, e.g. imgPalette is iconView3 and imageBack is
     * iconView.
     */
    const val imgPalette = R.id.iconView3
    const val imgGradient = R.id.iconView4
    const val imageBack = R.id.iconView
    const val btnCreate = R.id.btnCreate
    const val cardSweet = R.id.mainCard
    const val imgIndicator1 = R.id.pathView1
    const val imgIndicator2 = R.id.pathView2
    const val imgIndicator3 = R.id.pathView3
    const val imgIndicator4 = R.id.pathView4
    const val layoutIndicator = R.id.frameContainer
}
