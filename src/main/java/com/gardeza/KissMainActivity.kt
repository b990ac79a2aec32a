package com.gardeza

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.util.PermissionHelper
import kissconfig.KissAdType
import kissconfig.KissConfig

/**
 * Host of the kiss sticker module: holds the module's navigation graph (it starts at the home
 * screen) and the KissConfig the app hands over, through which the module's ads are shown.
 */
class KissMainActivity : AppCompatActivity() {

    private var config: KissConfig? = null
    private lateinit var adLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or one of another type leaves config null: actions then run at once and
        // no ads show.
        config = intent.getSerializableExtra(EXTRA_CONFIG) as? KissConfig
        setContentView(R.layout.activity_kiss_main)
        adLayout = findViewById(R.id.layoutKissAd)
    }

    /**
     * Runs the action after the module's interstitial (the config's enable key decides whether one
     * shows); without a config it runs at once.
     */
    fun runAction(action: () -> Unit) {
        val config = config
        if (config != null) {
            // The action runs in the ad's callback, after the ad or at once when none shows.
            config.showInterstitialForKey({ action() }, null, false)
        } else {
            action()
        }
    }

    /**
     * Called by every screen of the module as it creates its view: the host's ad layout gets the
     * ad format the config names.
     */
    fun onFragmentCreateView() {
        // Without a config the ad layout is left as it is.
        val config = config ?: return
        // Exhaustive over KissAdType: a new type must be handled here.
        when (config.adType) {
            KissAdType.BANNER -> config.showBottomBanner(this, adLayout)
            KissAdType.NATIVE -> config.showNativeAd(this, adLayout)
        }
    }

    /**
     * Asks for the camera (at once when it is granted already) and tells the callback whether it
     * was granted.
     */
    fun setPermissionCallback(callback: (Boolean) -> Unit) {
        PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), callback)
    }

    /** The module's ads, for a dialog that shows its own banner. */
    fun adManager(): KissConfig? = config

    /** A dialog that showed the banner in its own layout is gone: the host's ad layout gets it back. */
    fun onDialogDestroyed() = onFragmentCreateView()

    companion object {
        /** The KissConfig travels as a Serializable extra under this key. */
        private const val EXTRA_CONFIG = "kiss_config"

        @JvmStatic
        fun start(activity: Activity, config: KissConfig) {
            val intent = Intent(activity, KissMainActivity::class.java)
            // Put as Serializable, so everything the config holds must serialize too.
            intent.putExtra(EXTRA_CONFIG, config)
            activity.startActivity(intent)
        }
    }
}
