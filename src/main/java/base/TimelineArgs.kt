package base

import android.os.Bundle
import navigation.NavArgs

/**
 * The video trim screen's argument: the path of the video to trim.
 */
data class TimelineArgs(val filePath: String) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException when the bundle has no "filePath" string.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimelineArgs =
            TimelineArgs(requireNotNull(bundle.getString("filePath")) { "Required argument \"filePath\" is missing" })
    }
}
