/*
 * Wraps a fixed Boolean as a Compose State that never changes.
 */
package text

import androidx.compose.runtime.State

internal class BooleanValue(override val value: Boolean) : State<Boolean>
