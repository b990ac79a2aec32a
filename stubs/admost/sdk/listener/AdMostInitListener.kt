// Stand-in for AdMostInitListener of the AdMost SDK (com.admost.sdk:amr), which the registry does
// not serve: the answer to AdMost.init.
package admost.sdk.listener

interface AdMostInitListener {
    fun onInitCompleted()

    fun onInitFailed(errorCode: Int)
}
