/*
 * Activates the subscription manager on top of an initialized AdKit and checks how premium status
 * reaches the ads switch read through RemoteConfig. fetchPremiumStatus, with the splash's handler,
 * turns ads on for an unpaid user and off once Adapty reports the "premium" access level. A
 * successful purchase through PaywallManager turns ads off and reports one purchase to AdMost.
 */
package app.subscription

import adkit.AdKit
import adkit.AdManager
import admost.sdk.base.AdMost
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import appconfig.AppFlags
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPurchaseResult
import com.selvevik.allinone.android2023.R
import config.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppState
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class SubscriptionManagerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppState.reset()
        AdKit(app).initialize(AppFlags.adKitConfig())
        SubscriptionManager.activate(app, "", R.string.app_name, AppCompatActivity::class.java)
    }

    private fun observePremium() {
        // As the splash does: the premium status sets the ads switch.
        SubscriptionManager.fetchPremiumStatus { premium ->
            premium?.let { AdManager.getInstance(app).setAdsEnabled(!it) }
        }
        // The status may be delivered through the main looper, so the looper is idled before the
        // switch is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anUnpaidUserKeepsAdsAndAPaidOneTurnsThemOff() {
        // Ads start off, so reading true afterwards can only come from the unpaid status.
        RemoteConfig.get(app).setAdsEnabled(false)
        observePremium()
        assertTrue(RemoteConfig.get(app).getAdsEnabled())

        Adapty.setActiveAccessLevelForTest("premium")
        observePremium()
        assertFalse(RemoteConfig.get(app).getAdsEnabled())
    }

    @Test
    fun aPurchaseTurnsAdsOffAndIsReportedWithTheStartCount() {
        PaywallManager.init(app)
        // Counting the purchases tracked so far lets the test pick out only the one this call
        // reports.
        val before = AdMost.getInstance().trackedPurchases.size
        val product = AdaptyPaywallProduct("Premium", AdaptyPaywallProduct.Price(BigDecimal("4.99"), "USD"))

        PaywallManager.onPurchaseFinished(
            AdaptyPurchaseResult.Success(AdaptyPurchaseResult.Success.Purchase("{}", "sig")), product, app
        )

        assertFalse(RemoteConfig.get(app).getAdsEnabled())
        val purchase = AdMost.getInstance().trackedPurchases.drop(before).single()
        // 4.99 is reported as 4 990 000, the price times one million, tagged "premium_0".
        assertEquals(4_990_000.0, purchase.price, 0.001)
        assertEquals(listOf("premium_0"), purchase.tags)
    }
}
