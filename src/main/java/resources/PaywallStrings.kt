/*
 * String resource id for a failed restore, read with getString.
 */
package resources

import com.selvevik.allinone.android2023.R

object PaywallStrings {
    const val RESTORE_FAILED = R.string.paywall_restore_failed
}
