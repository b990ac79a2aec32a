package com.valvimex.ui.home

import android.os.Bundle
import com.valvimex.R
import navigation.NavDirection

/**
 * The two ways out of the home screen: to the media picker, and to the save/share screen of one
 * sample (its url goes as "audio_file_path").
 */
class HomeFragmentDirections private constructor() {
    private data class ActionHomeFragmentToMediaFragment(
        override val actionId: Int = R.id.action_homeFragment_to_mediaFragment
    ) : NavDirection {
        /**
         * The getter builds a new Bundle on each read; the media picker takes no arguments.
         */
        override val arguments: Bundle
            get() = Bundle()
    }

    /**
     * A data class, so two directions with the same path and action compare equal.
     */
    private data class ActionHomeFragmentToSaveShareFragment(
        val audioFilePath: String,
        override val actionId: Int = R.id.action_homeFragment_to_saveShareFragment
    ) : NavDirection {
        override val arguments: Bundle
            get() = Bundle().apply { putString("audio_file_path", audioFilePath) }
    }

    companion object {
        /**
         * The action id comes from the default parameter.
         */
        fun actionHomeFragmentToMediaFragment(): NavDirection = ActionHomeFragmentToMediaFragment()

        fun actionHomeFragmentToSaveShareFragment(audioFilePath: String): NavDirection =
            ActionHomeFragmentToSaveShareFragment(audioFilePath)
    }
}
