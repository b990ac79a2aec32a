/*
 * Lets a native ad take a custom call-to-action color and later return to its first look.
 * setCustomDesign resolves a color resource, tints the CTA background drawable with it, stores the
 * values as pending and applies them through applyDesign at once. applyCustomDesign re-applies any
 * pending values once and then clears them. applyDesign saves the original button background, body
 * color and title text color the first time it changes them, so a later setCustomDesign(0) can
 * restore them.
 */
package ads.nativead

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ads.placeholder.AnimationIds
import ads.placeholder.DrawableIds
import app.callbacks.ExtraListener
import app.callbacks.RevenueListener
import androidx.core.content.ContextCompat
import ads.banner.BannerAd
import model.AdType
import utils.ColorUtils

abstract class NativeAd(
    activity: Activity,
    placementId: String?,
    adLayout: LinearLayout?,
    adType: AdType,
    extraListener: ExtraListener?,
    showDebugInfo: Boolean,
    revenueListener: RevenueListener?
) : BannerAd(
    activity,
    placementId,
    adLayout,
    extraListener,
    false,
    showDebugInfo,
    revenueListener,
    adType
) {

    /**
     * Self-typed generic, so setAdType returns the concrete subclass builder and calls can stay
     * chained.
     */
    abstract class Builder<T : Builder<T>>(activity: Activity) : BannerAd.BannerAdBuilder<T>(activity) {

        private var adType: AdType? = null

        fun setAdType(adType: AdType): T {
            this.adType = adType
            return this as T
        }

        protected fun getAdType() = adType
    }

    // ---- Custom design ----

    private var originalTextColor: Int? = null
    /**
     * Set only on the first applyDesign call with a non-null background. The restore branch of
     * setCustomDesign reads them back.
     */
    private var originalBackground: Drawable? = null
    private var originalBackgroundColor: Int? = null

    // Applies the button background and text colors; the original look is remembered the first time.
    private fun applyDesign(background: Drawable?, cta: Int, color: Int?) {
        // Any of these views may be missing, so every use below is null-safe.
        val adView = adView()
        val adBtn = adView?.findViewById<View>(AnimationIds.adBtn)
        val bodyLayout = adView?.findViewById<View>(AnimationIds.bodyLayout)
        val adTitle = adView?.findViewById<View>(AnimationIds.adTitle)
        val adBody = adView?.findViewById<View>(AnimationIds.adBody)

        if (background != null) {
            if (originalBackground == null) {
                originalBackground = adBtn?.background
                originalBackgroundColor = (bodyLayout?.background as ColorDrawable?)?.color
            }

            adBtn?.background = background
            bodyLayout?.setBackgroundColor(cta)
        }

        if (color != null) {
            if (adBtn is TextView) {
                // Contrast choice: a CTA color that ColorUtils.isDark judges dark with the 0.3
                // argument gets white button text, otherwise black.
                val textColor =
                    if (ColorUtils.isDark(cta, 0.3)) android.R.color.white else android.R.color.black
                adBtn.setTextColor(ContextCompat.getColor(context, textColor))
            }

            // The value is tried as a color resource id first. If that lookup throws, it is used
            // as a raw color int, which lets the restore path pass the saved originalTextColor.
            val adTitleTextColor = try {
                ContextCompat.getColor(context, color)
            } catch (ex: Resources.NotFoundException) {
                color
            }

            if (adTitle is TextView) {
                if (originalTextColor == null) {
                    originalTextColor = adTitle.currentTextColor
                }

                adTitle.setTextColor(adTitleTextColor)
            }

            if (adBody is TextView) {
                adBody.setTextColor(adTitleTextColor)
            }
        }
    }

    /** Styles the ad with a colour resource: the CTA button takes it. */
    fun applyStyle(style: Int) = setCustomDesign(style)

    private var customColor: Int? = null
    private var customDrawable: Drawable? = null
    private var customTextColor: Int? = null

    /**
     * Runs only when both a color and a drawable are pending. Clearing them afterwards makes
     * further calls do nothing until setCustomDesign stores new values.
     */
    override fun applyCustomDesign() {
        customColor?.let { color ->
            customDrawable?.let { drawable ->
                applyDesign(drawable, color, customTextColor)

                customColor = null
                customDrawable = null
                customTextColor = null
            }
        }
    }

    fun setCustomDesign(
        color: Int = 0,
        textIdRes: Int? = null,
    ) {
        // A color of 0 means no custom design: the pending values are dropped and the original
        // look, if one was taken, comes back.
        if (color != 0) {
            val mColor = ContextCompat.getColor(context, color)
            // The CTA background is cast to GradientDrawable and filled with the resolved color.
            val drawable = ContextCompat.getDrawable(context, DrawableIds.ctaBackground).apply {
                (this as GradientDrawable).setColor(mColor)
            }

            customColor = mColor
            customDrawable = drawable
            customTextColor = textIdRes
            applyDesign(drawable, mColor, textIdRes)
        } else {
            customColor = null
            customDrawable = null
            customTextColor = null
            // If nothing was ever customized, this is applyDesign(null, 0, null), which changes
            // nothing.
            applyDesign(originalBackground, originalBackgroundColor ?: 0, originalTextColor)
        }
    }
}
