/*
 * Three-page onboarding shown between the splash screen and MainActivity, set up entirely through
 * BaseTutorialActivity's overrides. Skip is hidden, and finishAd is the only ad hook that returns
 * an ad, an interstitial from InterstitialAds. onCreate prepares app-open ads for MainActivity,
 * hides the status bar and hides the platform action bar. On Android 11 and later it uses the
 * window insets controller, and on older versions it uses the systemUiVisibility flag.
 */
package com.selvevik.allinone.android2023.activities

import ads.InterstitialAds
import ads.fullscreen.FullScreenAd
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import appopen.AppOpenAds
import onboarding.TutorialPager
import res.Colors
import res.Drawables
import res.Strings
import tutorial.BaseTutorialActivity

class TutorialActivity : BaseTutorialActivity() {
    /**
     * Built once per activity instance, and pages() returns this same list on every call.
     */
    private val pages = listOf(
        TutorialPager.Page(
            imgResId = Drawables.tutorialImage1,
            textResId = Strings.tutorialText1,
            0
        ),
        TutorialPager.Page(
            imgResId = Drawables.tutorialImage2,
            textResId = Strings.tutorialText2,
            0
        ),
        TutorialPager.Page(
            imgResId = Drawables.tutorialImage3,
            textResId = Strings.tutorialText3,
            0
        )
    )

    override fun pages(): List<TutorialPager.Page> {
        return pages
    }

    override fun nextActivity(): Class<out AppCompatActivity>? {
        return MainActivity::class.java
    }

    override fun showSkip(): Boolean {
        return false
    }

    override fun accentColor(): Int {
        return Colors.accent
    }

    /**
     * Nothing? has null as its only value, so the start and skip hooks can never supply an ad.
     */
    override fun startAd(): Nothing? {
        return null
    }

    override fun finishAd(): FullScreenAd {
        return with(InterstitialAds) { buildTutorialInters() }
    }

    override fun skipAd(): Nothing? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Prepared ahead of MainActivity, whose onCreate may call AppOpenAds.showAppOpen.
        AppOpenAds.prepare(this)
        //We need to use deprecated methods to support API level 29 and below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // insetsController may be null, and in that case the safe call skips hiding the status
            // bar.
            window
                .insetsController
                ?.hide(WindowInsets.Type.statusBars())
        } else {
            window
                .decorView
                .systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        // This is the platform actionBar, not supportActionBar. It is null when the theme has no
        // action bar, and then the call does nothing.
        actionBar?.hide()
    }
}
