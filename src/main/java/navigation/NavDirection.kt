package navigation

import androidx.navigation.NavDirections

/**
 * A navigation action with its arguments, as the emoji module's generated directions implement it:
 * androidx NavDirections (getActionId, getArguments), so the NavController navigates with it.
 */
interface NavDirection : NavDirections
