/*
 * Concrete rating sheet that inflates a view binding and wires the star bar, the two buttons and
 * the optional style resources held by the base class. Submit stays disabled and half transparent
 * until a non-zero star value appears. User changes push the value to the base and swap the texts
 * between high and low variants at 4 stars. For a low rating, the base calls onRatedLessThanMin,
 * which shows the low-rating layout and cancels after two seconds.
 */
package app.ratedialog

import app.ratedialog.databinding.RateDialogBinding
import app.ratedialog.strings.RateStrings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RateDialog : BaseRateDialog() {

    private var _binding: RateDialogBinding? = null
    /**
     * Throws if used outside the view's lifetime; the binding is cleared in onDestroyView.
     */
    private val b get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RateDialogBinding.inflate(inflater, container, false).also {
        _binding = it

        // Enabled later by the rating listener once a non-zero value appears.
        b.submitButton.isEnabled = false
        b.submitButton.alpha = 0.5f

        b.titleText.isSelected= true
        b.cancelButton.isSelected = true
        b.submitButton.isSelected = true
    }.root

    override fun onRatedLessThanMin() {
        // Swaps the main content for the low-rating panel in place.
        b.mainLayout.visibility = View.GONE
        b.lowRatingLayout.root.visibility = View.VISIBLE

        // Auto-dismiss after a delay
        lifecycleScope.launch {
            delay(2000)
            dismissWithCancel()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires for programmatic changes as well, but only user changes update the stored rating
        // and the texts.
        b.ratingBar.setOnRatingChangeListener { _, rating, fromUser ->
            b.submitButton.isEnabled = rating != 0f
            b.submitButton.alpha = if (rating == 0f) 0.5f else 1.0f

            if (fromUser) {
                setRating(rating)
                // A value of 3.5 picks the low strings and 4.0 the high ones, matching the base
                // class threshold.
                b.cancelButton.text = getString(if (rating >= 4.0f) RateStrings.cancelHigh else RateStrings.cancelLow)
                b.submitButton.text = getString(if (rating >= 4.0f) RateStrings.submitHigh else RateStrings.submitLow)
                b.titleText.text = getString(if (rating >= 4.0f) RateStrings.titleHigh else RateStrings.titleLow)
            }
        }

        // Each style value is null unless set, so only configured resources override the layout
        // defaults.
        imageRes?.let {
            Glide.with(view.context).load(it).into(b.image)
        }

        headerImageRes?.let {
            Glide.with(view.context).load(it).into(b.lowRatingLayout.headerImage)
        }
        buttonTextColor?.let {
            b.submitButton.setTextColor(ContextCompat.getColor(requireContext(), it))
        }
        negativeTextColor?.let {
            b.cancelButton.setTextColor(ContextCompat.getColor(requireContext(), it))
        }
        buttonBackground?.let {
            b.submitButton.background = ContextCompat.getDrawable(requireContext(), it)
        }
        negativeBackground?.let {
            b.cancelButton.background = ContextCompat.getDrawable(requireContext(), it)
        }
        emptyRatingDrawable?.let {
            // A null drawable leaves the bar's default in place.
            ContextCompat.getDrawable(requireContext(), it).also { drawable ->
                if (drawable != null) {
                    b.ratingBar.setEmptyDrawable(drawable)
                }
            }
        }
        filledRatingDrawable?.let {
            ContextCompat.getDrawable(requireContext(), it).also { drawable ->
                if (drawable != null) {
                    b.ratingBar.setFilledDrawable(drawable)
                }
            }
        }

        b.submitButton.setOnClickListener {
            // The base class saves, checks the threshold and either opens the store or calls
            // onRatedLessThanMin.
            submitRating()
        }

        b.cancelButton.setOnClickListener {
            dismissWithCancel()

        }
    }
}
