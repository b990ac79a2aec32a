package navigation

/**
 * The arguments of one emoji module destination, as its generated args classes implement it:
 * androidx NavArgs, built by their static fromBundle, so navArgs() reads them.
 */
interface NavArgs : androidx.navigation.NavArgs
