package com.dordavo.service

import android.service.wallpaper.WallpaperService

/**
 * The edge lighting live wallpaper that the main screen offers to the system's chooser. Its
 * drawing (the lit edge, the background image) comes with the live wallpaper's own issue; until
 * then its engine draws nothing.
 */
class JalneTorService : WallpaperService() {
    override fun onCreateEngine(): Engine = Engine()
}
