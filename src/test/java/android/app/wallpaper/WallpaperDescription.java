// Stands in for Android 16's android.app.wallpaper.WallpaperDescription in the tests only: Robolectric
// 4.18.1's ShadowWallpaperManager names it in its fields and methods, and the tests run SDK 35, which
// lacks it, so WallpaperManager could not load. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
    /**
     * A private constructor is enough: the class only has to load, never to be created.
     */
    private WallpaperDescription() {
    }
}
