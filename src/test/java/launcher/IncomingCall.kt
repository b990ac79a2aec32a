package launcher

import android.net.Uri
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.InCallService
import android.telecom.Phone
import com.android.internal.telecom.IInCallAdapter
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * Telecom's part in one incoming call, as the tests and the launcher play it: the in-call service
 * gets a ringing Call from [number]; what the app asks of it is kept in [requests] ("answerCall",
 * "playDtmfTone 5", "rejectCall", ...) and answered as telecom does: an answered call becomes
 * active, a held one holding, a rejected or disconnected one ends and leaves the service.
 */
class IncomingCall(private val service: InCallService, number: String) {
    val requests = mutableListOf<String>()
    val call: Call

    init {
        // Telecom's side of the call. Each request is recorded before its state change, so
        // callbacks fired by that change already find it in requests.
        val adapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, args ->
            val request = listOfNotNull(method.name, args?.getOrNull(1) as? Char).joinToString(" ")
            println("<< system: telecom $request")
            requests += request
            when (method.name) {
                "answerCall", "unholdCall" -> setState(Call.STATE_ACTIVE)
                "holdCall" -> setState(Call.STATE_HOLDING)
                "rejectCall", "disconnectCall" -> hangUp()
            }
            null
        } as IInCallAdapter
        // The constructor is hidden, so it is called by reflection. The parameter types must match
        // its signature exactly or the lookup fails.
        call = ReflectionHelpers.callConstructor(Call::class.java, from(Phone::class.java, null),
            from(String::class.java, "call-1"), from(InCallAdapter::class.java, InCallAdapter(adapter)),
            from(Int::class.javaPrimitiveType, Call.STATE_RINGING), from(String::class.java, service.packageName),
            from(Int::class.javaPrimitiveType, 34))
        // Call.Details has no public constructor. Only the handle is set, so getHandle() reads
        // tel:<number>.
        val details = Shadow.newInstanceOf(Call.Details::class.java)
        ReflectionHelpers.setField(details, "mHandle", Uri.fromParts("tel", number, null))
        shadowOf(call).setDetails(details)
        // Added after the details are set, so onCallAdded already sees the caller's number.
        service.onCallAdded(call)
    }

    /** The caller hangs up. */
    fun hangUp() {
        // The state changes before removal, so callbacks see DISCONNECTED while the call is still
        // known to the service.
        setState(Call.STATE_DISCONNECTED)
        service.onCallRemoved(call)
    }

    private fun setState(state: Int) {
        // setState alone notifies nobody. triggerStateChanged runs the registered Call.Callbacks.
        shadowOf(call).setState(state)
        shadowOf(call).triggerStateChanged(state)
    }
}
