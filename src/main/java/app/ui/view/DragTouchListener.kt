/*
 * Drags a view sideways inside a container of known width and reports the view's new left edge as
 * a fraction of that width.
 */
package app.ui.view

import android.util.Log
import android.view.MotionEvent
import android.view.View

class DragTouchListener(
    private val containerWidth: Int,
    private val onCurrentRatio: (Float) -> Unit
) : View.OnTouchListener {

    private var initialX: Float = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps the finger's offset from the view's edge, so the grip point stays put.
                initialX = view.x - event.rawX
            }

            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX + initialX
                // For example, 270 in a 1080 width gives 0.25, which is reported even when the
                // move is refused.
                val newRatio = newX / containerWidth
                onCurrentRatio(newRatio)
                Log.d("CustomTouchListener", "onTouch: ratio$newRatio")
                if (newX > 0 && newX < containerWidth - view.width) { // Prevent moving out of screen
                    view.animate().x(newX).setDuration(0).start()
                }
            }
        }
        return true
    }
}
