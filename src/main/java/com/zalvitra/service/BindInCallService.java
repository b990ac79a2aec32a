/*
 * Serves as the system in-call service: each call the telecom framework adds or changes becomes a
 * CallInfo for the shared CallNotifier, which raises the call screen, and the service is also the
 * CallControl that screen uses. onCallAdded, onCallRemoved and the state callback all go through
 * updateCall, which re-registers this service as the notifier's listener and records the call the
 * controls act on. With no call recorded, each control returns at once.
 */
package com.zalvitra.service;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import callcontrol.CallControl;

public class BindInCallService extends InCallService implements CallControl {

    /**
     * A single shared callback, so onCallRemoved can unregister the same instance that onCallAdded
     * registered.
     */
    private final Call.Callback callStateCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            updateCall(call);
        }
    };

    /**
     * Holds the latest added or changed call, so with several calls the most recent event decides
     * which one the controls reach.
     */
    private Call currentCall;

    @Override
    public void onCallAdded(Call call) {
        call.registerCallback(callStateCallback);
        updateCall(call);
    }

    @Override
    public void onCallRemoved(Call call) {
        call.unregisterCallback(callStateCallback);
        // Null clears currentCall; buildCallInfo then returns null, which showCallScreen ignores,
        // so removal raises no screen.
        updateCall(null);
    }

    private CallNotifier.CallInfo buildCallInfo(Call call) {
        if (call == null || call.getDetails() == null ||
                call.getDetails().getHandle() == null ||
                call.getDetails().getHandle().getSchemeSpecificPart() == null) {
            return null;
        }
        CallNotifier.CallInfo info = new CallNotifier.CallInfo();
        info.number = call.getDetails().getHandle().getSchemeSpecificPart();
        info.status = mapCallState(call);
        return info;
    }

    /**
     * Other states, such as holding, give null; showCallScreen drops an info with a null status,
     * so the screen is not updated for them.
     */
    private CallNotifier.CallState mapCallState(Call call) {
        switch (call.getState()) {
            case Call.STATE_DIALING:
                return CallNotifier.CallState.DIALING;
            case Call.STATE_RINGING:
                return CallNotifier.CallState.RINGING;
            case Call.STATE_CONNECTING:
                return CallNotifier.CallState.CONNECTING;
            case Call.STATE_ACTIVE:
                return CallNotifier.CallState.ACTIVE;
            case Call.STATE_DISCONNECTED:
                return CallNotifier.CallState.DISCONNECTED;
        }
        return null;
    }

    private void updateCall(Call call) {
        CallNotifier.getInstance(getApplicationContext()).setListener(this);
        currentCall = call;
        CallNotifier.CallInfo info = buildCallInfo(call);
        CallNotifier.getInstance(getApplicationContext()).showCallScreen(info);
    }

    @Override
    public void setMute(final boolean mute) {
        if(currentCall==null){return;}
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setMicrophoneMute(mute);
        setMuted(mute);
    }

    @Override
    public void setSpeaker(boolean speaker) {
        if(currentCall==null){return;}
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setSpeakerphoneOn(speaker);
        setAudioRoute(speaker?
                CallAudioState.ROUTE_SPEAKER: CallAudioState.ROUTE_EARPIECE);
    }

    @Override
    public void answer() {
        if(currentCall==null){return;}
        Call.Details details = currentCall.getDetails();
        int videoState = details.getVideoState();
        currentCall.answer(videoState);
    }

    @Override
    public void sendDtmf(Character digit) {
        if(currentCall==null){return;}
        currentCall.playDtmfTone(digit);
        currentCall.stopDtmfTone();
    }

    @Override
    public void endCall() {
        if(currentCall==null){return;}
        // A ringing call is rejected without a text reply; any other state is disconnected.
        if(currentCall.getState()==Call.STATE_RINGING){
            currentCall.reject(false,null);
        }else{
            currentCall.disconnect();
        }
    }

    @Override
    public void setHold(boolean hold) {
        if(currentCall==null){return;}
        if(hold){
            currentCall.hold();
        }else{
            currentCall.unhold();
        }
    }

    /**
     * The call's audio is not open to the app, so the record toggle only keeps its state on the
     * screen.
     */
    @Override
    public void setRecording(boolean recording) {
    }
}
