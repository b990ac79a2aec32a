package app.util

import android.app.Activity
import android.content.Context
import utils.ActivityUtils

/** An activity that can still show windows. */
fun Activity?.isActive(): Boolean = ActivityUtils.isValid(this)

/** A context that can still be used. */
fun Context.isContextActive(): Boolean = ActivityUtils.isAvailable(this)
