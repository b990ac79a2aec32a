package args

import android.os.Bundle
import navigation.NavArgs

/**
 * The crop screen's argument: the path of the picked or captured image.
 */
data class CropFragmentArgs(val path: String) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException when the bundle holds no "path" string.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): CropFragmentArgs =
            CropFragmentArgs(requireNotNull(bundle.getString("path")) { "Required argument \"path\" is missing" })
    }
}
