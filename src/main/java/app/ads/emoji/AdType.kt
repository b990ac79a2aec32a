/*
 * Names the two ad formats an ad can use: banner and native.
 */
package app.ads.emoji

enum class AdType {
    BANNER,
    NATIVE
}
