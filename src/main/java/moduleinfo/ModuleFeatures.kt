/*
 * Shows one InfoModule in a dialog and reports the outcome to a ModuleInfoListener: show() sets
 * both in fields and commits the fragment, then onViewCreated fills the image and texts and wires
 * the two buttons, each dismissing before it calls the listener.
 */
package moduleinfo

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.selvevik.allinone.android2023.R

/**
 * Introduces one module: what it does, with "Try it" to open it and "Close".
 */
class ModuleFeatures : DialogFragment(R.layout.module_features) {
    /**
     * Set only by show() and not kept in arguments, so a dialog the system recreates has a null
     * module and dismisses itself at once.
     */
    private var module: InfoModule? = null
    private var listener: ModuleInfoListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val module = module ?: return dismissAllowingStateLoss()
        view.findViewById<ImageView>(R.id.moduleImage).setImageResource(module.imageRes)
        view.findViewById<TextView>(R.id.moduleTitle).setText(module.titleRes)
        view.findViewById<TextView>(R.id.moduleText).setText(module.textRes)
        view.findViewById<View>(R.id.tryButton).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onModuleSelected(module)
        }
        view.findViewById<View>(R.id.closeButton).setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onClose()
        }
    }

    companion object {
        fun show(activity: Activity, module: InfoModule, listener: ModuleInfoListener) {
            // Other activities get no dialog, and the listener is never called.
            if (activity !is FragmentActivity) return
            val dialog = ModuleFeatures()
            dialog.module = module
            dialog.listener = listener
            activity.supportFragmentManager.beginTransaction()
                .add(dialog, "module_features")
                .commitAllowingStateLoss()
        }
    }
}
