package callcontrol

/**
 * Names that PhoneStateListenerService reaches the call through when the app is not the in-call
 * service: the shell command that injects a key, the telephony call manager's DTMF methods, the
 * hidden end-call path of TelephonyManager and the headset named in the plug broadcast.
 */
object ReflectionNames {
    /** Followed by the key code, e.g. "input keyevent 79" for the headset hook. */
    const val KEYEVENT_COMMAND_PREFIX = "input keyevent "

    const val SEND_DTMF_PREFIX = "sendDtmf"

    const val STOP_DTMF_PREFIX = "stopDtmf"

    /**
     * Called on TelephonyManager; the object it returns carries END_CALL_METHOD.
     */
    const val GET_TELEPHONY_METHOD = "getITelephony"

    const val END_CALL_METHOD = "endCall"

    /**
     * Matched against the device name in the headset plug broadcast.
     */
    const val HEADSET_NAME = "Headset"

    /** Has a static getInstance() and the sendDtmf/stopDtmf/setMute methods. */
    const val TELEPHONY_STUB_CLASS = "com.android.internal.telephony.CallManager"
}
