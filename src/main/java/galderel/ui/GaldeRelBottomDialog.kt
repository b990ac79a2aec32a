/*
 * Bottom-sheet styled exit dialog built on BaseExitDialog, which inflates its own layout and
 * exposes its buttons and app container to the base class. Each of the base class's show*Layout
 * hooks routes into applyColors. That method derives button and text colors from the given main
 * color and then applies any overrides found in a ThemeConfig stored under the configure argument.
 * Builder shows a new instance with the bottom dialog type.
 */
package galderel.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.exit.ui.BaseExitDialog
import ads2.AdGate.NativeAdProvider
import app.ratedialog.ColorRes
import app.ratedialog.DialogStyles
import app.ratedialog.DrawableRes
import extensions.DrawableFactory
import galderel.databinding.DialogGaldeRelBinding

class GaldeRelBottomDialog : BaseExitDialog() {

    /**
     * Optional per-field overrides, where a null field keeps the color derived in applyColors.
     */
    class ThemeConfig(nativeAdProvider: NativeAdProvider?) : ExitConfig(nativeAdProvider) {
        var titleColor: Int? = null
            private set
        var descColor: Int? = null
            private set
        var exitTextColor: Int? = null
            private set
        var exitBackground: Int? = null
            private set
        var cancelTextColor: Int? = null
            private set
        var cancelBackground: Int? = null
            private set
        var nativeBackground: Int? = null
            private set
    }

    /**
     * mainColor is a color resource id, resolved once for the text tints and passed as-is to
     * DrawableFactory for the button and native backgrounds.
     */
    private fun applyColors(mainColor: Int, hasNative: Boolean) {
        val mainColorValue = ContextCompat.getColor(requireContext(), mainColor)

        // Light text is used when DrawableFactory.isDark reports the main color as dark at threshold
        // 0.3, and dark text otherwise.
        val textColorRes = if (DrawableFactory.isDark(mainColorValue, 0.3)) {
            ColorRes.light
        } else {
            ColorRes.dark
        }

        val btnExit = DrawableFactory.createDrawable(
            requireContext(),
            DrawableRes.exitButton,
            mainColor
        )

        val btnCancel = DrawableFactory.createSolidDrawable(
            requireContext(),
            DrawableRes.cancelButton,
            ColorRes.light,
            true,
            false
        )

        val bgNative = DrawableFactory.createSolidDrawable(
            requireContext(),
            DrawableRes.nativeBackground,
            mainColor,
            true,
            false
        )

        // With a native ad shown, the exit button takes the light cancel style with main-color
        // text, matching the cancel button. Otherwise it is filled with the main color and uses
        // the contrasting text color.
        if (hasNative) {
            binding.btnExit.background = btnCancel
            binding.btnExit.setTextColor(mainColorValue)
        } else {
            binding.btnExit.background = btnExit
            binding.btnExit.setTextColor(ContextCompat.getColor(requireContext(), textColorRes))
        }

        binding.nativeRoot.background = bgNative

        binding.btnCancel.background = btnCancel
        binding.btnCancel.setTextColor(mainColorValue)

        binding.exitTitleTV.setTextColor(ContextCompat.getColor(requireContext(), textColorRes))
        binding.exitDesc.setTextColor(ContextCompat.getColor(requireContext(), textColorRes))

        // Reads the serialized config on each call, using the typed getSerializable on API 33 and
        // later and a cast before that. A missing value, or one of another type, leaves
        // themeConfig null.
        themeConfig = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    "configure",
                    ThemeConfig::class.java
                )
            } else {
                @Suppress("DEPRECATION") it.getSerializable("configure") as? ThemeConfig
            }
        }

        // Runs last, so the configured colors and backgrounds replace the defaults set above.
        extractCustomDesign()
    }

    private var _binding: DialogGaldeRelBinding? = null
    /**
     * Set in onCreateView; reading it before then throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment adds the returned root
        // itself.
        _binding = DialogGaldeRelBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun getStayButton(): TextView = binding.btnCancel

    override fun getExitButton(): TextView = binding.btnExit

    override fun getAppsLayout(): LinearLayout = binding.nativeLarge

    /**
     * The layout with apps and the default layout share the no-native color scheme.
     */
    override fun showLayoutWithApps(mainColor: Int) {
        applyColors(mainColor, false)
    }

    override fun showDefaultLayout(mainColor: Int) {
        applyColors(mainColor, false)
    }

    override fun showNativeLayout(mainColor: Int) {
        applyColors(mainColor, true)
    }

    private var themeConfig: ThemeConfig? = null

    private fun extractCustomDesign() {
        themeConfig?.titleColor?.let {
            binding.exitTitleTV.setTextColor(
                ContextCompat.getColor(
                    requireContext(), it
                )
            )
        }

        themeConfig?.descColor?.let {
            binding.exitDesc.setTextColor(
                ContextCompat.getColor(
                    requireContext(), it
                )
            )
        }

        themeConfig?.exitTextColor?.let {
            binding.btnExit.setTextColor(
                ContextCompat.getColor(
                    requireContext(), it
                )
            )
        }

        // Background overrides are drawable resource ids applied directly, replacing the tinted
        // drawables from applyColors.
        themeConfig?.exitBackground?.also {
            binding.btnExit.setBackgroundResource(it)
        }

        themeConfig?.cancelTextColor?.let {
            binding.btnCancel.setTextColor(
                ContextCompat.getColor(
                    requireContext(), it
                )
            )
        }

        themeConfig?.cancelBackground?.also {
            binding.btnCancel.setBackgroundResource(it)
        }

        themeConfig?.nativeBackground?.also {
            binding.nativeRoot.setBackgroundResource(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the bottom dialog style takes effect.
        setStyle(STYLE_NORMAL, DialogStyles.bottomDialog)
    }

    class Builder(activity: FragmentActivity) :
        BaseExitDialog.Builder<Builder>(activity) {

        /**
         * Passes a fresh dialog and DialogType.BOTTOM to the base builder's show.
         */
        fun show() {
            show(GaldeRelBottomDialog(), DialogType.BOTTOM)
        }

    }
}
