package callbacks

/**
 * Handed along with a paywall request for its caller; the paywall flow only passes it on.
 */
interface PaywallCallback<T>
