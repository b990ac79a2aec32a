package com.selvevik.allinone.android2023.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selvevik.allinone.android2023.R
import com.selvevik.allinone.android2023.activities.MainActivity

/**
 * Home: an entry for each module, and one for the app list. A module opens after the main
 * interstitial's turn (every few clicks an ad comes first).
 */
class HomeFragment : Fragment(R.layout.home) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws unless this fragment is hosted by MainActivity.
        val main = requireActivity() as MainActivity
        view.findViewById<View>(R.id.callScreensButton).setOnClickListener { open(main) { main.openCallScreens() } }
        view.findViewById<View>(R.id.edgeLightingButton).setOnClickListener { open(main) { main.openEdgeLighting() } }
        view.findViewById<View>(R.id.emojiSoundsButton).setOnClickListener { open(main) { main.openEmojiSounds() } }
        view.findViewById<View>(R.id.kissStickerButton).setOnClickListener { open(main) { main.openKissSticker() } }
        // The app list opens directly, without the interstitial's turn.
        view.findViewById<View>(R.id.appListButton).setOnClickListener {
            findNavController().navigate(R.id.action_home_to_appList)
        }
    }

    private fun open(main: MainActivity, module: Runnable) {
        // Every module entry shares the "main_inters" placement; the module opens from the
        // Runnable that showInterstitial is given.
        main.showInterstitial(module, "main_inters", false)
    }
}
