package loaders

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.subscription.PaywallManager

/**
 * The skip path of the rewarded prompt: instead of an ad, the paywall that remote config names
 * for the tag is offered.
 */
object RewardedLoader {
    @JvmStatic
    fun start(activity: Activity, tag: String) {
        // showPaywall takes an AppCompatActivity; any other activity returns without showing
        // anything.
        if (activity !is AppCompatActivity) return
        PaywallManager.showPaywall(activity, tag, tag, runnable = null)
    }
}
