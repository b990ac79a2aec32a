/*
 * Resolves, once when the object is initialised, which composition local supplies the
 * LifecycleOwner: the platform getter is found and invoked by reflection, and any lookup or cast
 * failure falls back to a local whose default throws.
 */
package app.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LocalLifecycleOwnerHolder {

    // Uses the platform's LocalLifecycleOwner unless it is deprecated, otherwise a local that fails when read
    @Suppress("UNCHECKED_CAST")
    val defaultLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
        kotlin.runCatching {
            val method = LifecycleOwner::class.java.classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
            // A deprecated getter yields null here, which ends in the same fallback as a failed
            // lookup.
            val excludedAnnotation = method.annotations.any { it is Deprecated }

            if (excludedAnnotation) {
                null
            } else method.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        }.getOrNull() ?: staticCompositionLocalOf<LifecycleOwner> { error("CompositionLocal LocalLifecycleOwner not present") }
}
