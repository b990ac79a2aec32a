package callcontrol

/**
 * The actions on the current call that the in-call services offer (BindInCallService,
 * PhoneStateListenerService); CallNotifier hands the registered one to the call screen, whose
 * binding also holds and records through it.
 */
interface CallControl {
    fun setMute(mute: Boolean)

    fun setSpeaker(speaker: Boolean)

    fun answer()

    /**
     * Nullable: what a null digit does is left to each implementation.
     */
    fun sendDtmf(digit: Char?)

    fun endCall()

    fun setHold(hold: Boolean)

    fun setRecording(recording: Boolean)
}
