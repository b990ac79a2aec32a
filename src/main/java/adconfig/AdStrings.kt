package adconfig

import com.selvevik.allinone.android2023.R

/**
 * The AppLovin SDK key, and the placeholder that it equals until a key is set.
 */
object AdStrings {
    /**
     * These are resource ids, not text; read the strings through a Context.
     */
    const val applovin_sdk_key = R.string.applovin_sdk_key
    const val applovin_sdk_key_placeholder = R.string.applovin_sdk_key_placeholder
}
