package res

import com.selvevik.allinone.android2023.R

/** Layouts of the emoji sounds screens and of the edge lighting custom edge and crop screens. */
object LayoutIds {
    const val homeFragment = R.layout.es_fragment_home
    const val fragmentMedia = R.layout.es_fragment_media
    const val fragmentCrop = R.layout.es_fragment_crop
    const val cameraFragment = R.layout.es_fragment_camera
    const val mainLayout = R.layout.main_layout
    /**
     * This is a layout id, which is not the same value as the view id IdRes.cropView.
     */
    const val cropView = R.layout.crop_view
}
