package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Navigation guards of the kiss module's screens.
 */
object NavigationHelper {
    /**
     * Runs the block only while the fragment's navigation controller is at the given destination,
     * so a stale or repeated tap after leaving it does nothing.
     */
    fun runOnDestination(fragment: Fragment, destinationId: Int, block: () -> Unit) {
        // Unlike findNavController below, this throws when the fragment is outside a navigation
        // host. A null current destination never matches.
        if (NavHostFragment.findNavController(fragment).currentDestination?.id == destinationId) {
            block()
        }
    }

    /** The fragment's navigation controller; null when the fragment is not in a navigation host. */
    fun findNavController(fragment: Fragment): NavController? =
        runCatching { NavHostFragment.findNavController(fragment) }.getOrNull()
}
