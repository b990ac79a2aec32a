/*
 * Gates a rewarded action: when AdGate reports ads enabled and not unlocked, ExitDialog offers
 * watch, skip or close; otherwise the callback gets true at once.
 */
package ads

import callbacks.Callback
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import loaders.RewardedLoader
import ads2.AdGate
import res.TitleResIds
import utils.AdLog

object RewardedFlow {

    fun Activity.showRewardedOrSkip(
        tag: String = "rewarded_ad",
        tagRes: Int = TitleResIds.defaultTitle,
        callback: Callback<Boolean>? = null,
        onCancel: Runnable? = null,
    ) {
        if (AdGate.isEnabled(this) && !AdGate.isUnlocked(this)) {
            // The caller must be a FragmentActivity; any other Activity makes this cast throw.
            ExitDialog.show(this as FragmentActivity, object : DismissListener {
                override fun onWatch() {
                    // The callback gets the reward result, which is false when no rewarded ad was
                    // loaded or none is shown; skip starts RewardedLoader without a callback, and
                    // close runs onCancel.
                    RewardedAds.showRewarded { rewarded ->
                        AdLog.debug("rewarded is $rewarded", javaClass.simpleName)
                        callback?.accept(rewarded)
                    }
                }

                override fun onSkip() = RewardedLoader.start(this@showRewardedOrSkip, tag)

                override fun onClose() { onCancel?.run() }
            }, tagRes)
        } else {
            callback?.accept(true)
        }
    }
}
