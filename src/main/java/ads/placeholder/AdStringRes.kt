package ads.placeholder

import com.selvevik.allinone.android2023.R

/**
 * Strings of the ad and subscription code.
 */
object AdStringRes {
    /** Reads "true" where the override module is present; test devices need it. */
    const val overrideModule = R.string.override_module
    /**
     * A string resource id, not the message text itself.
     */
    const val noSubscriptionMessage = R.string.no_subscription_message
}
