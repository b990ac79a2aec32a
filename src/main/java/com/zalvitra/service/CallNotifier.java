/*
 * Links the call sources to the call screen through one shared instance, built from the first
 * context given to getInstance, which holds the current CallControl listener and a BehaviorSubject
 * of call states. showCallScreen applies the torch setting, starts CallActivity and then emits the
 * state, so subscribers to getCallStates get the latest call at once and every later one.
 */
package com.zalvitra.service;

import android.content.Context;
import android.content.Intent;

import com.zalvitra.CallActivity;
import com.zalvitra.util.PreferenceStore;
import com.zalvitra.util.TorchController;

import callcontrol.CallControl;

import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

public class CallNotifier {
    /**
     * A BehaviorSubject replays its latest value to new subscribers, so a screen that subscribes
     * after onNext still receives the current call.
     */
    private final BehaviorSubject<CallInfo> states=BehaviorSubject.create();
    /**
     * Held weakly; once the context is gone, showCallScreen and applyTorch return without acting.
     */
    private final WeakReference<Context> contextRef;
    private CallControl listener;
    private static CallNotifier instance;

    public CallNotifier(Context context) {
        contextRef = new WeakReference<>(context);
    }
    private void applyTorch(CallInfo call){
        if(contextRef.get()==null){return;}
        TorchController torchController=TorchController.getInstance(contextRef.get());
        if(CallState.RINGING.equals(call.status)){
            torchController.startBlinking();
        }else{
            torchController.stopTorch();
        }
    }
    public static CallNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new CallNotifier(context);
        }
        return instance;
    }

    public CallControl getListener() {
        return listener;
    }

    public void setListener(CallControl listener) {
        this.listener = listener;
    }

    void showCallScreen(final CallInfo call) {
        if(call ==null||call.status==null){return;}
        Context context = contextRef.get();
        if(context==null){return;}
        PreferenceStore.INSTANCE.initFromContext(context);
        boolean showCallScreen =PreferenceStore.getBoolean(
                "call_screen_torch",true);
        // The torch preference defaults to on when never set; a ringing status starts blinking and
        // any other status stops the torch.
        if(showCallScreen)applyTorch(call);
        Intent intent=new Intent( context, CallActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( intent );
        states.onNext( call );
    }

    public Observable<CallInfo> getCallStates() {
        return states;
    }

    public enum CallState {
        CONNECTING, DIALING, RINGING, ACTIVE, DISCONNECTED
    }

    public static class CallInfo {
        public CallState status;
        public String number;

        @Override
        public String toString() {
            return "GsmCall{" +
                    "status=" + status +
                    ", number='" + number + '\'' +
                    '}';
        }
    }
}
