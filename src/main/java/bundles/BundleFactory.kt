package bundles

import android.os.Bundle

/**
 * Builds a Bundle from key/value pairs; a value a Bundle cannot hold throws
 * IllegalArgumentException.
 */
object BundleFactory {
    @JvmStatic
    fun create(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    /**
     * of and bundleOf are aliases of create.
     */
    @JvmStatic
    fun of(vararg pairs: Pair<String, Any?>): Bundle = create(*pairs)

    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = create(*pairs)
}
