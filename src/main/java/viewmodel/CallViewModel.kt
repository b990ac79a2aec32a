package viewmodel

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callcontrol.CallControl
import com.zalvitra.model.CallConfig
import com.zalvitra.model.CallScreen
import com.zalvitra.service.CallNotifier.CallInfo
import com.zalvitra.service.CallNotifier.CallState
import com.zalvitra.util.CallScreenPrefs
import com.zalvitra.util.PreferenceStore
import com.zalvitra.util.ViewUtils
import style.StyleResolver
import java.io.File

/**
 * State of the call screen (CallActivity): the current call's state and contact, the theme set
 * for the caller's number, the call control of the in-call service, the dialpad and quick reply
 * and the toggles that the binding writes back.
 */
class CallViewModel : ViewModel() {
    private val callConfig = MutableLiveData<CallConfig>()
    private val callState = MutableLiveData<CallState>()
    private val inputText = MutableLiveData<String>()

    /** Whether the call-end screen shows once the call is disconnected. */
    private val connected = MutableLiveData(false)
    /**
     * Stays false until a theme has been resolved for a number.
     */
    private val videoEnabled = MutableLiveData(false)
    private val holdState = MutableLiveData(false)
    private val recordState = MutableLiveData(false)

    /** Whether the dialpad is open (the keypad toggles write it). */
    private val audioToggle = MutableLiveData(false)
    private val icon = MutableLiveData<Drawable>()
    private val animationRes = MutableLiveData<Int>()
    private val videoFile = MutableLiveData<File>()
    private val dialpadInput = DialpadInput()
    private var activeCall: CallControl? = null

    fun getCallConfig(): MutableLiveData<CallConfig> = callConfig

    fun getCallState(): MutableLiveData<CallState> = callState

    fun getInputText(): MutableLiveData<String> = inputText

    fun getConnected(): MutableLiveData<Boolean> = connected

    fun getVideoEnabled(): MutableLiveData<Boolean> = videoEnabled

    fun getHoldState(): MutableLiveData<Boolean> = holdState

    fun getRecordState(): MutableLiveData<Boolean> = recordState

    fun getAudioToggle(): MutableLiveData<Boolean> = audioToggle

    fun getIcon(): MutableLiveData<Drawable> = icon

    fun getAnimationRes(): MutableLiveData<Int> = animationRes

    fun getVideoFile(): MutableLiveData<File> = videoFile

    fun getDialpadInput(): DialpadInput = dialpadInput

    fun getCallController(): CallControl? = activeCall

    fun setCallEndScreenEnabled(enabled: Boolean) {
        connected.value = enabled
    }

    /**
     * A null call clears it; dialpad keys are then dropped.
     */
    fun setActiveCall(call: CallControl?) {
        activeCall = call
    }

    /**
     * The contact and the theme are looked up again only when the number changes; an update
     * without a number (the phone-state listener's off-hook and idle reports) keeps them.
     */
    fun onCallUpdate(context: Context, info: CallInfo) {
        // A null or empty number keeps the last contact and theme. An unchanged number skips the
        // lookup, but its state still updates.
        if (!info.number.isNullOrEmpty() && callConfig.value?.key != info.number) {
            callConfig.value = CallConfig(context, info.number)
            showTheme(context, info)
        }
        // Set after the contact and theme, so an observer of the state finds them already set.
        // setValue needs the main thread, so onCallUpdate must run there.
        callState.value = info.status
    }

    /**
     * The screen set for the number (else the default one) shows its stored file; its call-button
     * style gives the decline button's background and the answer animation (style 0 without one).
     */
    private fun showTheme(context: Context, info: CallInfo) {
        PreferenceStore.initFromContext(context)
        val id = CallScreenPrefs.findScreenName(info)
        val file = id?.let { CallScreen.findFileById(context, it) }
        videoEnabled.value = ViewUtils.isVideoFile(file)
        videoFile.value = file
        // With no screen found for the number, style 0 is used.
        val style = StyleResolver.resolve(if (id == null) 0 else CallScreenPrefs.getCallButtons(id))
        // style.first is a drawable resource id and style.second an animation resource.
        icon.value = ContextCompat.getDrawable(context, style.first)
        animationRes.value = style.second
    }

    /** Keys typed on the dialpad: sent to the call as DTMF tones. */
    inner class DialpadInput {
        fun append(digit: Char?) {
            // Without an active call the digit is dropped. A null digit is passed on as it is.
            activeCall?.sendDtmf(digit)
        }
    }
}
