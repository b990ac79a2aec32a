/*
 * Base fragment that inflates its view binding through the constructor-supplied function and holds
 * it only between onCreateView and onDestroyView, where it is cleared. Each onCreateView first
 * notifies the hosting KissMainActivity.
 */
package app.kiss.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.gardeza.KissMainActivity

abstract class BindingFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private var _binding: VB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as KissMainActivity).onFragmentCreateView()
        _binding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Throws if read before onCreateView or after onDestroyView; bindingOrNull is the form that
     * does not throw.
     */
    val binding: VB get() = _binding!!

    val bindingOrNull: VB? get() = _binding
}
