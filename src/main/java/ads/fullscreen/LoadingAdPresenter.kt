/*
 * Lays a dimmed text overlay over the activity's content, removes it after a fixed delay, and then
 * runs the caller's block. show creates the fragment and attaches the block to it. The fragment's
 * view schedules done, which removes the fragment and runs the block.
 */
package ads.fullscreen

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.selvevik.allinone.android2023.R

/**
 * A short "loading ad" screen laid over the activity before a full-screen ad shows; the block
 * runs once it goes away.
 */
class LoadingAdPresenter : Fragment() {
    /**
     * Cleared after one call, so the block runs at most once. A recreated fragment does not get it
     * back, so it runs none.
     */
    private var onDone: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.loading_ad)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            // Alpha 0xCC is 204 of 255, which gives black at about 80 percent opacity.
            setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
            // Being clickable, the overlay takes taps so they do not reach the screen beneath it.
            isClickable = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.postDelayed({ done() }, SHOW_MILLIS)
    }

    private fun done() {
        // commitAllowingStateLoss avoids the exception that a plain commit throws once the
        // activity has saved its state. The block runs right after this, without waiting for the
        // removal to be carried out.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        onDone?.invoke()
        onDone = null
    }

    companion object {
        private const val SHOW_MILLIS = 600L

        fun show(activity: Activity, onDone: () -> Unit) {
            // Only a FragmentActivity can host the overlay, so any other activity gets the block
            // at once.
            if (activity !is FragmentActivity) {
                onDone()
                return
            }
            val presenter = LoadingAdPresenter()
            presenter.onDone = onDone
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, presenter)
                .commitAllowingStateLoss()
        }
    }
}
