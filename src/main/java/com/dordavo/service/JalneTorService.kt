package com.dordavo.service

import android.app.KeyguardManager
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import android.view.View
import com.dordavo.view.EdgeView
import java.io.File

/**
 * The edge lighting live wallpaper that the main screen offers to the system's chooser. Its
 * engine draws the main screen's preview, an EdgeView set from the same prefs (the lock screen's
 * border size while the device is locked), over files/bg.png when "enableimage" is on, with the
 * image visibility and desaturation for the locked or unlocked screen. It animates while visible,
 * redraws on each pref change and reloads the image when "hasnewimage" turns true.
 */
class JalneTorService : WallpaperService() {
    override fun onCreateEngine(): Engine = JalneTorEngine()

    inner class JalneTorEngine : Engine(), SharedPreferences.OnSharedPreferenceChangeListener {
        // The same file that Prefs writes, so every slider change reaches
        // onSharedPreferenceChanged here.
        private val prefs = getSharedPreferences("edge_ledge_shared_pref", MODE_PRIVATE)
        private val keyguard = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        private val handler = Handler(Looper.getMainLooper())
        private val frame = Runnable { drawFrame() }
        // Never attached to a window: it gets its size only from the measure and layout in
        // onSurfaceChanged.
        private val edge = EdgeView(this@JalneTorService, null)
        private val imagePaint = Paint(Paint.FILTER_BITMAP_FLAG)
        private var holder: SurfaceHolder? = null
        private var image: Bitmap? = null
        private var visible = false

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Unregistered in onDestroy; left registered, the engine would keep redrawing after it
            // is gone.
            prefs.registerOnSharedPreferenceChangeListener(this)
            image = loadImage()
            // EdgeView darkens all under it to black before it strokes the outline: the image goes
            // over it, lightening only, so that the edge's light stays on top.
            imagePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            this.holder = holder
            // Exact specs so that the edge fills the surface; redone on each size change, such as
            // rotation.
            edge.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            edge.layout(0, 0, width, height)
            drawFrame()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            // Hidden: the queued frame is dropped and no new one is scheduled until visible again.
            if (visible) drawFrame() else handler.removeCallbacks(frame)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Cleared first so that no new frame is posted; a null holder makes drawFrame return
            // before touching the gone surface.
            visible = false
            handler.removeCallbacks(frame)
            this.holder = null
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            handler.removeCallbacks(frame)
            prefs.unregisterOnSharedPreferenceChangeListener(this)
            super.onDestroy()
        }

        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            // The image is decoded again only when the flag turns true; other keys just redraw.
            if (key == "hasnewimage" && sharedPreferences.getBoolean(key, false)) image = loadImage()
            drawFrame()
        }

        private fun loadImage(): Bitmap? = BitmapFactory.decodeFile(File(filesDir, "bg.png").path)

        private fun drawFrame() {
            // Drops a queued frame, so a redraw from a pref change does not add a second frame
            // loop.
            handler.removeCallbacks(frame)
            val surface = holder ?: return
            // A surface that cannot be locked skips the frame, and nothing is rescheduled.
            val canvas = surface.lockCanvas() ?: return
            try {
                draw(canvas)
            } finally {
                surface.unlockCanvasAndPost(canvas)
            }
            // Only while visible; 40 ms gives about 25 frames a second.
            if (visible) handler.postDelayed(frame, FRAME_MS)
        }

        private fun draw(canvas: Canvas) {
            val locked = keyguard.isKeyguardLocked
            // The same settings and defaults as the main screen's sliders.
            edge.setBorderSize(if (locked) prefs.getInt("bordersizelockscreen", 20) else prefs.getInt("bordersize", 40))
            edge.setCycleSpeed(prefs.getInt("cyclespeed", 15))
            edge.setNotchFullnessBottom(prefs.getInt("notchfullnessbottom", 82))
            edge.setRadiusBottom(prefs.getInt("radiusbottom", 76))
            edge.setRadiusTop(prefs.getInt("radiustop", 96))
            edge.setNotchWidth(prefs.getInt("notchwidth", 150))
            edge.setNotchHeight(prefs.getInt("notchheight", 60))
            edge.setNotchRadiusTop(prefs.getInt("notchradiustop", 0))
            edge.setNotchRadiusBottom(prefs.getInt("notchradiusbottom", 0))
            edge.draw(canvas)

            val bitmap = image
            if (bitmap == null || !prefs.getBoolean("enableimage", false)) return
            val visibility = if (locked) prefs.getInt("imagevisibilitylocked", 70) else prefs.getInt("imagevisibilityunlocked", 40)
            val desaturation = if (locked) prefs.getInt("imagedesaturationlocked", 30) else prefs.getInt("imagedesaturationunlocked", 50)
            // Percent to alpha: visibility 70 gives 70 * 255 / 100 = 178.
            imagePaint.alpha = visibility * 255 / 100
            // Desaturation 30 gives saturation 0.7; 100 gives grey.
            imagePaint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(1 - desaturation / 100f) })
            // Both writers store bg.png at the screen's size; it is drawn over the whole frame.
            canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), imagePaint)
        }
    }

    private companion object {
        /**
         * Delay between animated frames, in milliseconds.
         */
        const val FRAME_MS = 40L
    }
}
