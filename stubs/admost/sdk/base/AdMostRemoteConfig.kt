// Stand-in for AdMostRemoteConfig of the AdMost SDK (com.admost.sdk:amr), which the registry does
// not serve: there is no server here, so every getter returns the default it is given.
package admost.sdk.base

class AdMostRemoteConfig private constructor() {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = defaultValue

    fun getLong(key: String, defaultValue: Long): Long = defaultValue

    fun getDouble(key: String, defaultValue: Double): Double = defaultValue

    fun getString(key: String, defaultValue: String?): String? = defaultValue

    companion object {
        private val instance = AdMostRemoteConfig()

        @JvmStatic
        fun getInstance(): AdMostRemoteConfig = instance
    }
}
