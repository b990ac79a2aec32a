/*
 * Draws ad placeholder content as a dimmed gray shimmer. Views added to it are flattened into gray
 * blocks, and every frame is drawn through a grayscale color filter at 70% opacity.
 */
package ads.placeholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.facebook.shimmer.ShimmerFrameLayout

class GrayscaleShimmerLayout(context: Context) : ShimmerFrameLayout(context) {
	private val grayscalePaint = Paint()

	init {
		val colorMatrix = ColorMatrix()
		// Each output color channel is 0.33 times the sum of red, green and blue, and alpha passes
		// through; pure red (255,0,0) becomes about (84,84,84).
		colorMatrix.set(
			floatArrayOf(
				0.33f, 0.33f, 0.33f, 0f, 0f,
				0.33f, 0.33f, 0.33f, 0f, 0f,
				0.33f, 0.33f, 0.33f, 0f, 0f,
				0f, 0f, 0f, 1f, 0f
			)
		)
		grayscalePaint.colorFilter = ColorMatrixColorFilter(colorMatrix)
		alpha = 0.7f
	}

	override fun addView(view: View?) {
		view?.let {
			// Recursively go through the view hierarchy and convert TextViews to flat rectangles
			for (child in collectLeafViews(it)) {
				// Text is always cleared; a text of one to three characters keeps its natural
				// width, while empty or longer text gets a 250 px minimum width so the block stays
				// visible.
				if (child is TextView) {
					child.setBackgroundColor(Color.LTGRAY)

					// short non-empty texts are cleared without a minimum width
					if (child.text.isNotEmpty() && child.text.length <= 3) {
						child.text = ""
					} else {
						child.minWidth = 250
						child.text = ""
					}
				} else if (child is android.widget.ImageView || child.javaClass.simpleName.contains("MediaView")) {
					child.setBackgroundColor(Color.LTGRAY)
					child.alpha = .5f
				}
			}
		}
		super.addView(view)
	}

	/**
	 * An empty ViewGroup contributes no leaves, so its subtree is added unchanged.
	 */
	fun collectLeafViews(root: View): List<View> {
		// media views are kept whole instead of descending into their children
		if (root is ViewGroup && !root.javaClass.name.contains("nativead.MediaView")) {
			return root.children.flatMap { collectLeafViews(it) }.toList()
		} else {
			return listOf(root)
		}
	}

	/**
	 * draw filters the whole view including the shimmer, and dispatchDraw filters the children;
	 * each restore composites the saved layer back through grayscalePaint.
	 */
	override fun dispatchDraw(canvas: Canvas) {
		canvas.saveLayer(null, grayscalePaint)
		super.dispatchDraw(canvas)
		canvas.restore()
	}

	override fun draw(canvas: Canvas) {
		canvas.saveLayer(null, grayscalePaint)
		super.draw(canvas)
		canvas.restore()
	}
}
