/*
 * Opens a full-screen editor for the remote config defaults, but only when the device is shaken
 * before the shake detector times out; with no shake the listener gets true at once. The editor
 * works on a copy of the defaults, and changes take effect only when the apply button writes the
 * copy back through setDefaults. However the dialog closes, onDismiss reports true to the
 * listener.
 */
package app.ui2

import ads.placeholder.AnimationIds
import ads.placeholder.LayoutRes
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import utils.ActivityUtils
import config.RemoteConfigManager
import java.util.HashMap

class DebugSettingsDialog : DialogFragment() {
  private var listener: AppUpdateDialog.UpdateListener? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(LayoutRes.debugSettingsDialog, container, false)
  }

  override fun onStart() {
    super.onStart()
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog?.window?.setLayout(
      WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.MATCH_PARENT
    )
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Runs when the dialog closes, so the caller always gets true once it closes.
    listener?.onResult(true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val recyclerView = view.findViewById<RecyclerView>(AnimationIds.recyclerView)
    // The !! throws if getDefaults returns null, so defaults must be loaded before the dialog is
    // shown.
    val cachedDefaults = RemoteConfigManager.getDefaults()!!
    // The adapter edits this shallow copy, so the cached defaults stay unchanged until apply.
    val editedDefaults = HashMap(cachedDefaults)

    val adapter = DebugSettingsAdapter(editedDefaults)
    recyclerView.adapter = adapter


    view.findViewById<View>(AnimationIds.applyButton)?.setOnClickListener {
      // adapter.data is editedDefaults, which now holds every change the rows wrote.
      RemoteConfigManager.setDefaults(adapter.data)
      dismissAllowingStateLoss()
    }
  }

  companion object {
    fun show(parent: FragmentActivity?, listener: AppUpdateDialog.UpdateListener) {
      // An invalid activity returns without calling the listener.
      if (!ActivityUtils.isValid(parent)) return
      // The detector registers itself on construction and calls back once: true on a shake, false
      // on timeout.
      ShakeDetector(parent!!, { shaken ->
        if (shaken) {
          val fragmentTransaction = parent.supportFragmentManager.beginTransaction()
          val fragment = DebugSettingsDialog()
          fragment.setListener(listener)
          fragmentTransaction.add(fragment, fragment.tag).commitAllowingStateLoss()
        } else {
          listener.onResult(true)
        }
      })
    }
  }

  fun setListener(listener: AppUpdateDialog.UpdateListener) {
    this.listener = listener
  }
}
