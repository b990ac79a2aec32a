/*
 * Gives fragments a data binding that exists only between onViewCreated and onDestroyView. It also
 * gives access to the hosting activity's navigation and to the shared audio recorder.
 */
package ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.media2.AudioRecorder
import com.valvimex.EmojiSoundsActivity
import navigation.NavDirection

/**
 * Binding Fragment
 */
abstract class BindingFragment<T : ViewDataBinding>(
    layoutId: Int,
) : Fragment(layoutId) {
    private var _binding: T? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be collected while the fragment itself
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the layout is not a data binding layout.
        _binding = DataBindingUtil.bind<T>(view)!!
    }

    /**
     * Throws outside the view's lifetime; use bindingOrNull from callbacks that may arrive after
     * onDestroyView.
     */
    protected val binding: T
        get() = _binding!!

    protected val emojiSoundsActivity: EmojiSoundsActivity?
        get() = activity as? EmojiSoundsActivity

    protected val bindingOrNull: T?
        get() = _binding

    /** The app's one player of sounds (and recorder); null once the fragment is detached. */
    protected fun getAudioRecorder(): AudioRecorder? =
        context?.let { AudioRecorder.getInstance(it.applicationContext) }

    /**
     * 安全导航
     */
    protected fun navigate(destinationId: Int, direction: NavDirection) {
        // Does nothing when the host is not an EmojiSoundsActivity.
        emojiSoundsActivity?.navigateSafely(destinationId, direction)
    }

}
