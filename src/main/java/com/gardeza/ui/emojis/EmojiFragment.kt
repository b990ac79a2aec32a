/*
 * Shows a fixed-size list of emojis whose adapter, on each tap, opens a dialog on the host
 * activity with the tapped item.
 */
package com.gardeza.ui.emojis

import android.os.Bundle
import android.view.View
import app.kiss.ui.BindingFragment
import com.gardeza.databinding.FragmentKissEmojiBinding
import zalmefen.ZalmeFenDialog
import emojilist.EmojiAdapter

class EmojiFragment : BindingFragment<FragmentKissEmojiBinding>(
  FragmentKissEmojiBinding::inflate,
) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val adapter =
      EmojiAdapter {
        ZalmeFenDialog.show(requireActivity(), it)
      }

    binding.recyclerView.adapter = adapter
    binding.recyclerView.setHasFixedSize(true)
  }
}
