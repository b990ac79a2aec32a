package model

/**
 * The formats a banner or native ad container can take; each has its own placeholder height.
 */
enum class AdType {
    /**
     * Not kissconfig.KissAdType, which has only BANNER and NATIVE.
     */
    BANNER,
    NATIVE_BANNER,
    NATIVE_BANNER_LARGE,
    NATIVE_LARGE,
    NATIVE_XL
}
