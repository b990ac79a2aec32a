package tutorial

import ads.fullscreen.FullScreenAd
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.selvevik.allinone.android2023.R
import onboarding.TutorialPager

/**
 * The tutorial: its pages one after another with Next, an optional Skip, and at the end the next
 * screen. An ad shown at start, on skip or at the end comes first where the subclass gives one.
 */
abstract class BaseTutorialActivity : AppCompatActivity() {

    /**
     * Read once in onCreate. With an empty list, Next opens the next screen at once.
     */
    abstract fun pages(): List<TutorialPager.Page>

    /**
     * Returning null makes the tutorial just close without opening anything.
     */
    abstract fun nextActivity(): Class<out AppCompatActivity>?

    abstract fun showSkip(): Boolean

    /**
     * A colour resource id, resolved here with ContextCompat.getColor.
     */
    abstract fun accentColor(): Int

    /**
     * Shown on every onCreate, so again whenever the activity is recreated.
     */
    abstract fun startAd(): FullScreenAd?

    abstract fun skipAd(): FullScreenAd?

    abstract fun finishAd(): FullScreenAd?

    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tutorial)
        val pages = pages()
        pager = findViewById(R.id.tutorialPager)
        pager.adapter = TutorialPager(pages)
        val next = findViewById<Button>(R.id.nextButton)
        next.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, accentColor()))
        next.setOnClickListener {
            // Steps one page forward, and on the last page opens the next screen after the finish
            // ad.
            if (pager.currentItem < pages.size - 1) pager.currentItem = pager.currentItem + 1
            else openNext(finishAd())
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The label is set only on page changes: Start on the last page, Next elsewhere.
                next.setText(if (position == pages.size - 1) R.string.tutorial_start else R.string.tutorial_next)
            }
        })
        val skip = findViewById<TextView>(R.id.skipButton)
        skip.visibility = if (showSkip()) View.VISIBLE else View.GONE
        skip.setOnClickListener { openNext(skipAd()) }
        startAd()?.showAdWithCallback(null, "tutorial_start")
    }

    /** Opens the next screen, after the ad when one is given. */
    private fun openNext(ad: FullScreenAd?) {
        val intent = nextActivity()?.let { Intent(this, it) }
        // With no next screen the tutorial closes, and the given ad is not shown.
        if (intent == null) {
            finish()
            return
        }
        // The ad opens the intent, and this screen is not finished on that path, unlike the one
        // without an ad.
        if (ad != null) {
            ad.displayIntent(intent, "byelab_tutorial_inters")
        } else {
            startActivity(intent)
            finish()
        }
    }
}
