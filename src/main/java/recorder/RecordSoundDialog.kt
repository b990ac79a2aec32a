/*
 * Shows a non-cancelable bottom sheet that records audio through AudioRecorder and passes the
 * resulting file to a RecordingListener when the sheet is dismissed. show() builds the dialog and
 * adds it to a fragment transaction, but commits it only from the runnable given to
 * PermissionHelper for RECORD_AUDIO. Once the view exists, the recorder's state and timer LiveData
 * drive the icons and the label. Clicks go through onClick, and onDismiss stops any running
 * recording before it reports the temp file or shows a failure toast.
 */
package recorder

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import app.ads.emoji.DialogStyles
import app.ads.emoji.ErrorMessages
import app.ads.emoji.ViewIds
import app.media.binding.ImageTextItemBinding
import app.media2.AudioRecorder
import app.ui.ToastHelper
import app.util.PermissionHelper
import com.valvimex.EmojiSoundsActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import utils.ActivityUtils
import java.io.File

class RecordSoundDialog : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Receives the recorder's temp file from onDismiss, and only when a listener is set and the
     * file is non-null.
     */
    interface RecordingListener {
        fun onRecordingSaved(outputFile: File)
    }

    /**
     * Set only between onCreateView and onDestroyView, so requireBinding throws outside that
     * window; the observers use the view lifecycle owner for this reason.
     */
    private var binding: ImageTextItemBinding? = null
    /**
     * Created in onViewCreated and released in onDestroyView, but still read in onDismiss.
     */
    private var recorder: AudioRecorder? = null
    private var listener: RecordingListener? = null
    override fun getTheme(): Int {
        return DialogStyles.RECORD_SOUND_THEME
    }

    /**
     * A null view, or any id other than the record and stop ids, dismisses the sheet and so
     * triggers onDismiss. The stop id only disables iconOne and iconThree, and the record id
     * toggles recording.
     */
    override fun onClick(v: View?) {
        if (v?.id != ViewIds.RECORD_BUTTON && v?.id != ViewIds.STOP_BUTTON) {
            dismissAllowingStateLoss()
        } else {
            if (v?.id == ViewIds.STOP_BUTTON) {
                setControlsEnabled(false)
            } else {
                recorder?.toggleRecording()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImageTextItemBinding.inflate(inflater, container, false)
        // Back presses and outside touches then cannot dismiss the sheet, so only a click through
        // onClick ends it.
        setCancelable(false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        if (recorder != null) {
            recorder!!.releaseResources()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The local copy lets the nullable property be smart-cast for the calls below.
        val recorder = recorder
        if (recorder != null) {
            // A recording still running is stopped first, so its file is complete.
            if (recorder.state.value == AudioRecorder.RecordState.RECORDING) {
                recorder.stopRecording()
            }
            val outputFile = recorder.tempFile
            // A null temp file means no usable recording, so the user gets a toast and the
            // listener is not called.
            if (outputFile == null) {
                ToastHelper.showToast(activity, ErrorMessages.RECORDING_FAILED)
            } else if (listener != null) {
                listener!!.onRecordingSaved(outputFile)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recorder = AudioRecorder(view.context)
        recorder!!.state.observe(
            getViewLifecycleOwner(),
            Observer { state: AudioRecorder.RecordState? ->
                requireBinding().iconFour.setSelected(state === AudioRecorder.RecordState.RECORDING)
                // Controls are enabled only in RECORDING_STOP. During RECORDING, iconFour is
                // selected and iconOne and iconThree are disabled.
                setControlsEnabled(state === AudioRecorder.RecordState.RECORDING_STOP)
            })
        recorder!!.timerText.observe(
            getViewLifecycleOwner(),
            Observer { obj: String? -> requireBinding().labelThree.setText(obj) })

        // All four icons share onClick, which tells them apart by view id.
        requireBinding().iconFour.setOnClickListener(this)
        requireBinding().iconOne.setOnClickListener(this)
        requireBinding().iconThree.setOnClickListener(this)
        requireBinding().iconTwo.setOnClickListener(this)
    }

    fun setListener(listener: RecordingListener) {
        this.listener = listener
    }

    private fun requireBinding(): ImageTextItemBinding {
        return binding!!
    }

    /**
     * Selected and enabled state always change together for iconOne and iconThree.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        requireBinding().iconOne.setSelected(enabled)
        requireBinding().iconThree.setSelected(enabled)
        requireBinding().iconOne.setEnabled(enabled)
        requireBinding().iconThree.setEnabled(enabled)
    }

    companion object {
        /**
         * Locks on the companion object, so concurrent calls to show run one at a time.
         */
        @Synchronized
        fun show(activity: FragmentActivity?, listener: RecordingListener) {
            // An unusable activity makes this return silently, with no dialog and no permission
            // request.
            if (!ActivityUtils.isUsable(activity)) {
                return
            }
            val dialog = RecordSoundDialog()
            dialog.setListener(listener)
            val fragmentTransaction = activity!!.getSupportFragmentManager()
                .beginTransaction()
            // The dialog is only queued here, and nothing appears until the transaction is
            // committed.
            fragmentTransaction.add(dialog, dialog.getTag())
            PermissionHelper.requestPermissionsAndRun(
                activity,
                Runnable { resumeAdsAndCommit(activity, fragmentTransaction) },
                Manifest.permission.RECORD_AUDIO
            )
        }

        private fun resumeAdsAndCommit(
            activity: FragmentActivity?,
            fragmentTransaction: FragmentTransaction
        ) {
            if (activity is EmojiSoundsActivity) {
                activity.setAdsPaused(false)
            }
            // Uses commitAllowingStateLoss because the permission callback may run after the
            // activity has saved its state.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }
}
