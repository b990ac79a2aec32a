package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callcontrol.CallControl
import com.zalvitra.model.CallConfig
import com.zalvitra.service.CallNotifier.CallInfo
import com.zalvitra.service.CallNotifier.CallState

/**
 * State of the call screen (CallActivity): the current call's state and contact, the call control
 * of the in-call service, and the digits typed on the dialpad.
 */
class CallViewModel : ViewModel() {
    private val contact = MutableLiveData<CallConfig>()
    private val callState = MutableLiveData<CallState>()
    private val dialpadInput = DialpadInput()
    private var activeCall: CallControl? = null
    private var callEndScreenEnabled = false

    fun getContact(): LiveData<CallConfig> = contact

    fun getCallState(): LiveData<CallState> = callState

    fun getDialpadInput(): DialpadInput = dialpadInput

    fun setCallEndScreenEnabled(enabled: Boolean) {
        callEndScreenEnabled = enabled
    }

    fun setActiveCall(call: CallControl?) {
        activeCall = call
    }

    /** The contact is looked up again only when the number changes. */
    fun onCallUpdate(context: Context, info: CallInfo) {
        if (contact.value?.key != info.number) contact.value = CallConfig(context, info.number)
        callState.value = info.status
    }

    /** Keys typed on the dialpad: sent to the call as DTMF tones. */
    inner class DialpadInput {
        fun append(digit: Char?) {
            activeCall?.sendDtmf(digit)
        }
    }
}
