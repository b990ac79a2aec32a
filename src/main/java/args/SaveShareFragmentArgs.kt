package args

import android.os.Bundle
import navigation.NavArgs

/**
 * The save/share screen's argument: the url of the sample to play, save or share.
 */
data class SaveShareFragmentArgs(val audio_file_path: String) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException when the bundle has no "audio_file_path" string.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SaveShareFragmentArgs = SaveShareFragmentArgs(
            requireNotNull(bundle.getString("audio_file_path")) { "Required argument \"audio_file_path\" is missing" }
        )
    }
}
