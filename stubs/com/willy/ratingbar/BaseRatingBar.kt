// Stand-in for the SimpleRatingBar library (com.willy.ratingbar), which is not served: the platform RatingBar with the members the rate dialog calls.
package com.willy.ratingbar

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RatingBar

open class BaseRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RatingBar(context, attrs, android.R.attr.ratingBarStyle) {

    fun interface OnRatingChangeListener {
        fun onRatingChange(ratingBar: BaseRatingBar, rating: Float, fromUser: Boolean)
    }

    private var emptyDrawable: Drawable? = null
    private var filledDrawable: Drawable? = null

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        onRatingBarChangeListener = listener?.let {
            OnRatingBarChangeListener { _, rating, fromUser -> it.onRatingChange(this, rating, fromUser) }
        }
    }

    fun setEmptyDrawable(drawable: Drawable) {
        emptyDrawable = drawable
        applyDrawables()
    }

    fun setFilledDrawable(drawable: Drawable) {
        filledDrawable = drawable
        applyDrawables()
    }

    private fun applyDrawables() {
        // Until both drawables are set, the platform's stars stay; the library's bar applies each
        // drawable on its own as soon as it is set.
        val empty = emptyDrawable ?: return
        val filled = filledDrawable ?: return
        val layers = LayerDrawable(arrayOf(empty, ClipDrawable(filled, Gravity.START, ClipDrawable.HORIZONTAL)))
        layers.setId(0, android.R.id.background)
        layers.setId(1, android.R.id.progress)
        progressDrawable = layers
    }
}
