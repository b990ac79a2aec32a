/*
 * Shows a non-cancelable update prompt only when the remote config value update_status is
 * "flexible" or "immediate"; for any other value the caller's listener gets true at once. The
 * static show method creates the fragment, hands it the listener and commits it, so the listener
 * is set before onCreate runs. The update button opens the app's store page and leaves the dialog
 * open. The later button follows the status: flexible reports true and closes the dialog, while
 * immediate finishes the activities of the task.
 */
package app.ui2

import ads.placeholder.AnimationIds
import ads.placeholder.LayoutRes
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import utils.ActivityUtils
import utils.AdLog
import config.RemoteConfig
import java.io.Serializable

class AppUpdateDialog : DialogFragment(), View.OnClickListener {

  /**
   * Callback for the outcome; every call to it in this file passes true.
   */
  interface UpdateListener : Serializable {
    fun onResult(result: Boolean)
  }

  /**
   * Kept only in memory; show assigns it before committing the transaction.
   */
  private var listener: UpdateListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A copy restored after recreation has lost its listener; the recreated caller shows its own.
    if (listener == null) dismissAllowingStateLoss()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Back presses and taps outside the dialog cannot close it, so the user must press one of the
    // two buttons.
    isCancelable = false
    return inflater.inflate(LayoutRes.updateDialog, container, false)
  }

  private fun logUpdateStatus(message: String) {
    AdLog.log(message, "UpdateDialog_")
  }

  private fun logFinishActivity(message: String) {
    AdLog.logError(message, "UpdateDialog_")
  }

  override fun onStart() {
    super.onStart()
    // A transparent window background keeps the default dialog frame from showing behind the
    // inflated layout.
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<View>(AnimationIds.updateButton)
      ?.setOnClickListener(this)

    view.findViewById<View>(AnimationIds.laterButton)
      ?.setOnClickListener(this)
  }

  override fun onClick(view: View?) {

    val fragmentActivity = activity ?: return

    // Read again on each click rather than cached from show, so the later button acts on the
    // current remote value.
    val updateStatus = RemoteConfig.get(fragmentActivity).getStringValue("update_status")

    val isUpdateButton = view != null && view.id == AnimationIds.updateButton
    if (isUpdateButton) {
      val uri = "https://play.google.com/store/apps/details?id=${fragmentActivity.packageName}"
      val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
      startActivity(myAppLinkToMarket)
      logUpdateStatus("status = $updateStatus, user wants to update it!")
      // Returning without dismissing keeps the prompt on screen when the user comes back from the
      // store.
      return
    }


    if (updateStatus == "flexible") {
      logUpdateStatus("status = flexible, go next activity")
      listener?.onResult(true)
      dismissAllowingStateLoss()
    } else if (updateStatus == "immediate") {
      logFinishActivity("status = immediate, finish activity ")
      // Finishes this activity and those below it in the task with the same affinity; the listener
      // is not called on this path.
      ActivityCompat.finishAffinity(fragmentActivity)
    } else {
      // Reached only if the remote value is neither flexible nor immediate at click time; the
      // listener still gets true.
      listener?.onResult(true)
    }
  }

  companion object {

    fun show(parent: FragmentActivity?, listener: UpdateListener) {
      // An invalid activity returns without calling the listener, so the caller gets no result in
      // that case.
      if (!ActivityUtils.isValid(parent)) return

      val updateStatus = RemoteConfig.get(parent!!).getStringValue("update_status")

      if (updateStatus == "flexible" || updateStatus == "immediate") {
        val fragmentTransaction = parent.supportFragmentManager.beginTransaction()
        val fragment = AppUpdateDialog()
        fragment.setListener(listener)
        // The state-loss commit lets show run after the activity has saved its state without
        // throwing; a new fragment's tag is null, so it is added untagged.
        fragmentTransaction.add(fragment, fragment.tag).commitAllowingStateLoss()
        return
      }
      listener.onResult(true)
    }
  }

  fun setListener(listener: UpdateListener) {
    this.listener = listener
  }
}
