package splash

import ads.fullscreen.AppOpenAd
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selvevik.allinone.android2023.R
import intro.IntroActivity as BaseActivity

/**
 * The splash: the app's intro screen (app.intro.IntroActivity on intro.IntroActivity) set up from
 * a SplashConfig. While remote config loads it reads the premium status and gathers consent, then
 * shows the app-open ad and opens nextActivity.
 */
abstract class BaseSplashActivity : app.intro.IntroActivity() {

    /** The splash layout, its logo, and the messages shown one after another. */
    class SplashConfig(
        val content_layout_id: Int,
        val logo_resource: Int,
        val messages: List<Int>,
    )

    abstract fun observePremium()

    abstract fun nextActivity(): Class<out Activity>

    abstract fun initAds()

    abstract fun gatherConsent(onGotConsent: Runnable)

    abstract fun appOpenAd(): AppOpenAd

    abstract fun splashConfig(): SplashConfig

    /**
     * Uses the main looper, so the message callbacks touch the TextView on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Inflated with no parent, so the root's XML layout params are not applied here.
     */
    override fun getExtraView(): View? =
        LayoutInflater.from(this).inflate(splashConfig().content_layout_id, null)

    override fun setupViews() {
        val config = splashConfig()
        findViewById<ImageView>(R.id.splashLogo)?.setImageResource(config.logo_resource)
        // Without a splashMessage view no messages cycle, but the logo is still set when that view
        // exists.
        val message = findViewById<TextView>(R.id.splashMessage) ?: return
        showMessage(message, config.messages, 0)
    }

    /**
     * Cycles until the screen finishes, one message every 1.5 s, and the index wraps. With 3
     * messages it shows 0, 1, 2, 0 and so on. An empty list shows nothing.
     */
    private fun showMessage(view: TextView, messages: List<Int>, index: Int) {
        if (messages.isEmpty() || isFinishing) return
        view.setText(messages[index % messages.size])
        handler.postDelayed({ showMessage(view, messages, index + 1) }, MESSAGE_MILLIS)
    }

    override fun onDestroy() {
        // Drops pending message callbacks so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun createInterstitialAd(): AppOpenAd = appOpenAd()

    override fun getNextActivityClass(): Class<out Activity> = nextActivity()

    override fun prepareConsent() {
        // Premium status is observed before ads are initialised.
        observePremium()
        initAds()
    }

    override fun askConsent(act: BaseActivity, runnable: Runnable) = gatherConsent(runnable)

    /**
     * Runs at once, so nothing is awaited before the base continues.
     */
    override fun runWhenReady(runnable: Runnable) = runnable.run()

    private companion object {
        const val MESSAGE_MILLIS = 1500L
    }
}
