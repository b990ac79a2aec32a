/*
 * Shows a bottom sheet that copies one emoji from its arguments to the clipboard, repeated 15, 30,
 * 50 or a typed number of times. Preset taps go through the host's runAction, which updates the
 * count label, marks the chosen image and copies. The custom path parses the field, copies, then
 * resets the field and hides the keyboard. copyEmojiToClipboard is the single copy step and drops
 * any count above 100. The host must be a KissMainActivity, which is told when the view is
 * destroyed and supplies the banner on resume.
 */
package zalmefen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gardeza.KissMainActivity
import databinding.DialogEmojiCopyBinding
import emojires.DrawableRes
import emojires.OptionIds
import emojires.StringRes
import emojires.StyleRes
import emojiutil.EmojiUtils

class ZalmeFenDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogEmojiCopyBinding
    /**
     * Read from the arguments on every access; null when show did not set it.
     */
    private val emojiText: String? get() = arguments?.getString("emojiText")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, hence it is called in onCreate.
        setStyle(STYLE_NORMAL, StyleRes.bottomSheetTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogEmojiCopyBinding.inflate(
            layoutInflater,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as KissMainActivity).onDialogDestroyed()
    }

    override fun onResume() {
        super.onResume()
        // Returns if the fragment is detached; otherwise the banner goes into layoutBanner on
        // every resume.
        val hostActivity = activity ?: return
        (activity as KissMainActivity).adManager()?.showBottomBanner(hostActivity, binding.layoutBanner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonClose.setOnClickListener { onCloseClick(it) }

        binding.imageOption15.setOnClickListener(this)
        binding.imageOption30.setOnClickListener(this)
        binding.imageOption50.setOnClickListener(this)

        // The custom copy button is shown only while the field has text, so it cannot be pressed
        // with an empty count.
        binding.editCustomCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val copyVisibility = if (s!=null && s.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.textCustomCopy.visibility = copyVisibility
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.textCustomCopy.setOnClickListener{ onCustomCopyClick(view, it) }
    }

    private fun onCustomCopyClick(rootView: View, clickView: View) {
        // Clears any preset selection, since the custom count replaces it.
        resetOptionImages()

        // Stays 1 when parsing fails, for example for text that is not an integer.
        var copyCount = 1

        try {
            binding.editCustomCount.text?.toString()?.let { copyCount = Integer.parseInt(it) }
        } catch (_: Exception) {

        }
        // A count above 100 is ignored by the copy step, so no count is shown for it.
        copyEmojiToClipboard(copyCount)

        if (copyCount <= 100) showCopyCount(copyCount)

        // Hidden directly here; clearing the text below would also hide it through the watcher.
        binding.textCustomCopy.visibility = View.GONE

        binding.editCustomCount.text?.clear()

        binding.editCustomCount.clearFocus()

        // Hide the soft keyboard
        val insetsController = ViewCompat.getWindowInsetsController(rootView)
        // When no controller is found, the keyboard stays open.
        if (insetsController != null) {
            insetsController.hide(WindowInsetsCompat.Type.ime())
        }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    override fun onClick(view: View?) {
        // The cast throws for any host that is not a KissMainActivity.
        if (view == null) return
        (activity as KissMainActivity).runAction { onOptionClicked(view) }
    }

    private fun onOptionClicked(view: View) {
        when (view.id) {
            // Each preset shows its count, resets all three images and then marks its own, so only
            // one appears selected.
            OptionIds.option15 -> {
                val copyCount = 15
                showCopyCount(copyCount)
                resetOptionImages()
                binding.imageOption15.setImageResource(DrawableRes.option15Selected)
                copyEmojiToClipboard(copyCount)
            }

            OptionIds.option30 -> {
                val copyCount = 30
                showCopyCount(copyCount)
                resetOptionImages()
                binding.imageOption30.setImageResource(DrawableRes.option30Selected)
                copyEmojiToClipboard(copyCount)
            }

            OptionIds.option50 -> {
                val copyCount = 50
                showCopyCount(copyCount)
                resetOptionImages()
                binding.imageOption50.setImageResource(DrawableRes.option50Selected)
                copyEmojiToClipboard(copyCount)
            }

            else -> {}
        }
    }

    private fun copyEmojiToClipboard(copyCount: Int) {
        if (copyCount > 100) {
            return
        }
        try {
            val codePoint = EmojiUtils.toCodePoint(emojiText)
            // Character.toChars throws outside 0..MAX_CODE_POINT, so other values copy nothing; a
            // supplementary code point gives two chars, so a count of 30 yields 60 chars.
            if (codePoint in 0..Character.MAX_CODE_POINT) {
                val chars = Character.toChars(codePoint)
                val emoji = String(chars)
                val emojis = emoji.repeat(copyCount)

                val clipboard =
                    (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                // Replaces the current primary clip; the label is only descriptive metadata.
                val clip = ClipData.newPlainText("Copied Emoji", emojis)
                clipboard.setPrimaryClip(clip)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts all three presets back to their normal images before one is marked.
     */
    private fun resetOptionImages() {
        binding.imageOption15.setImageResource(DrawableRes.option15Normal)
        binding.imageOption30.setImageResource(DrawableRes.option30Normal)
        binding.imageOption50.setImageResource(DrawableRes.option50Normal)
    }

    private fun showCopyCount(copyCount: Int) {
        // Fills the count into the format string; for example, the first preset shows 15.
        binding.textCopyCount.text = String.format(getString(StringRes.copiedCountFormat), copyCount)
    }

    companion object {
        /**
         * emojiText goes into the arguments before show, so it is there for the click handlers,
         * also in a dialog recreated after a rotation.
         */
        fun show(activity: FragmentActivity, emojiText: String) {
            val dialog = ZalmeFenDialog()
            dialog.arguments = Bundle().apply { putString("emojiText", emojiText) }
            dialog.show(activity.getSupportFragmentManager(), dialog.getTag())
        }
    }
}
