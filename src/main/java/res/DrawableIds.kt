package res

import com.selvevik.allinone.android2023.R

/** The camera screen's photo and video mode icons. */
object DrawableIds {
    /**
     * Both es_ drawables, from the same module as ids.LayoutIds.
     */
    const val imageMode = R.drawable.es_ic_image_mode
    const val videoMode = R.drawable.es_ic_video_mode
}
