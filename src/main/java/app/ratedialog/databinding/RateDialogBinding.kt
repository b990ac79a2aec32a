/*
 * Inflates rate_dialog or wraps an already inflated one, looking up each view once so the dialog
 * reaches them as fields. The low-rating part is an include with its own binding. Every lookup
 * uses !!, so a layout missing any id throws at bind.
 */
package app.ratedialog.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ratedialog.R
import com.willy.ratingbar.BaseRatingBar

/** View binding of R.layout.rate_dialog. */
class RateDialogBinding private constructor(
    val root: View,
    val mainLayout: View,
    val image: ImageView,
    val titleText: TextView,
    val ratingBar: BaseRatingBar,
    val cancelButton: TextView,
    val submitButton: TextView,
    val lowRatingLayout: RateLowRatingBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RateDialogBinding {
            val view = inflater.inflate(R.layout.rate_dialog, parent, false)
            // Inflated unattached, so the parent gives only layout params. A null parent with
            // attachToParent true adds nothing.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * lowRatingLayout is found in the dialog first, and then its headerImage is searched only
         * inside that include.
         */
        @JvmStatic
        fun bind(view: View): RateDialogBinding = RateDialogBinding(
            view,
            view.findViewById(R.id.mainLayout)!!,
            view.findViewById(R.id.image)!!,
            view.findViewById(R.id.titleText)!!,
            view.findViewById(R.id.ratingBar)!!,
            view.findViewById(R.id.cancelButton)!!,
            view.findViewById(R.id.submitButton)!!,
            RateLowRatingBinding.bind(view.findViewById(R.id.lowRatingLayout)!!),
        )
    }
}

/** View binding of R.layout.rate_low_rating (included in rate_dialog as lowRatingLayout). */
class RateLowRatingBinding private constructor(
    val root: View,
    val headerImage: ImageView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View): RateLowRatingBinding =
            RateLowRatingBinding(view, view.findViewById(R.id.headerImage)!!)
    }
}
