package extensions

import android.content.Context
import androidx.fragment.app.FragmentActivity
import utils.ActivityUtils

/** A context that can still show UI: not null, and its activity (if any) not finishing or destroyed. */
val Context?.isAlive: Boolean
    get() = ActivityUtils.isContextAvailable(this)

/** An activity that can still show dialogs: not null, not finishing, not destroyed. */
val FragmentActivity?.isValid: Boolean
    get() = ActivityUtils.isValid(this)
