/*
 * Holds the remote-config boolean name that gates native ads in AdGate.
 */
package ads2

class NativeAdKeys(val nativeEnableKey: String) : java.io.Serializable
