package testing

import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.SurfaceHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays the system's part for a live wallpaper: runs the set wallpaper's service and shows its
 * engine on a surface that draws to a bitmap. Used by the launcher and the edge lighting tests.
 */
class WallpaperHost private constructor(service: WallpaperService, width: Int, height: Int) {
    /**
     * Screen-sized, and it holds whatever the engine last drew.
     */
    val frame: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val engine: WallpaperService.Engine = service.onCreateEngine()
    /**
     * Every lockCanvas draws straight into frame, and unlocking posts nothing.
     */
    private val holder = BitmapHolder(frame)

    init {
        // The system's order: create, surface created, surface sized, then visible. The engine
        // knows its size before it is asked to draw.
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height)
        engine.onVisibilityChanged(true)
    }

    /** Hides the engine and ends it, as the system does when the wallpaper goes. */
    fun close() {
        // The reverse of the start order.
        engine.onVisibilityChanged(false)
        engine.onSurfaceDestroyed(holder)
        engine.onDestroy()
    }

    companion object {
        /** The chooser's "Set wallpaper": the component becomes the live wallpaper. */
        fun set(component: ComponentName) {
            val app = RuntimeEnvironment.getApplication()
            // Robolectric's WallpaperManager asks the caller for the system's permission.
            shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
            WallpaperManager.getInstance(app).setWallpaperComponent(component)
        }

        /** The engine of the live wallpaper that is set, on a screen-sized surface; null with none. */
        fun ofSetWallpaper(): WallpaperHost? {
            val app = RuntimeEnvironment.getApplication()
            // Null when no live wallpaper is set.
            val info = WallpaperManager.getInstance(app).wallpaperInfo ?: return null
            // The service class is loaded by name, so it must be on this run's classpath.
            val cls = Class.forName(info.serviceName).asSubclass(WallpaperService::class.java)
            val metrics = app.resources.displayMetrics
            return WallpaperHost(Robolectric.setupService(cls), metrics.widthPixels, metrics.heightPixels)
        }
    }

    private class BitmapHolder(private val bitmap: Bitmap) : SurfaceHolder {
        /**
         * A new Canvas on each lock, so no clip or transform carries over from one frame to the
         * next.
         */
        override fun lockCanvas(): Canvas = Canvas(bitmap)
        override fun lockCanvas(dirty: Rect?): Canvas = Canvas(bitmap)
        override fun unlockCanvasAndPost(canvas: Canvas) {}
        override fun getSurfaceFrame() = Rect(0, 0, bitmap.width, bitmap.height)
        /**
         * There is no real Surface, so an engine that asks for one gets null.
         */
        override fun getSurface(): Surface? = null
        override fun isCreating() = false
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        @Deprecated("Deprecated in Java")
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
    }
}
