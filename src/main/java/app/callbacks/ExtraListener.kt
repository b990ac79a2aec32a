/*
 * Marker interface with no methods; every implementer must be Serializable.
 */
package app.callbacks

import java.io.Serializable

interface ExtraListener : Serializable
