/*
 * Marks a full-screen ad as app-open, non-rewarded, with no revenue tracker and a 30-second
 * default load timeout.
 */
package ads.fullscreen

abstract class AppOpenAd(
    private val param: FullScreenAd.FullScreenAdParams,
) : FullScreenAd(
    param,
    null,
    false,
    true,
) {

    override fun defaultTimeout(): Long = APP_OPEN_TIMEOUT
}

private const val APP_OPEN_TIMEOUT = 30_000L
