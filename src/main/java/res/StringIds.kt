package res

import com.selvevik.allinone.android2023.R

/** Strings of the emoji sounds media and camera screens. */
object StringIds {
    /**
     * These are resource ids, and getString or setText turns them into text.
     */
    const val mediaTitle = R.string.es_media_title
    const val unsupportedFileType = R.string.es_unsupported_file_type
    const val imageMode = R.string.es_image_mode
    const val videoMode = R.string.es_video_mode
}
