/*
 * Connects Adapty subscriptions with AdMost ad mediation and with Adjust, Facebook and Firebase
 * identifiers. activate configures Adapty, builds the AdMost helper, then passes device ids and
 * Adjust attribution to Adapty as they arrive asynchronously. Premium status and the store
 * management link are read from the Adapty profile inside its callback, and any failure is
 * reported as false or null. Purchases are reported to AdMost with the price in micros and tags
 * suffixed by a tracker value, unless a remote config flag turns this off. The other methods call
 * Adapty, which activate configures.
 */
package app.subscription

import admost.sdk.base.AdMost
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.adapty.Adapty
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import callbacks.Callback
import app.adjust.AdMostHelper
import ads.placeholder.AdStringRes
import config.RemoteConfig
import utils.ActivityUtils
import utils.AdEventTracker
import java.math.BigDecimal
import java.util.HashMap

object SubscriptionManager {
    /**
     * Sends Adjust attribution to Adapty under the "adjust" source. Null attribution is skipped,
     * and the result of the call is ignored.
     */
    private fun updateAdaptyAttribution(attribution: AdjustAttribution?) {
        if (attribution == null) return
        Adapty.updateAttribution(attribution, "adjust") {
            // Hata yok sayılıyor
        }
    }

    /**
     * True only when the profile has a "premium" access level that is active. A missing level
     * gives false.
     */
    private fun hasPremiumAccess(profile: AdaptyProfile): Boolean {
        val premiumSubscription = profile.accessLevels["premium"]
        return premiumSubscription?.isActive == true
    }

    /**
     * Turns a profile lookup into a Boolean. A failed lookup is reported as false, the same as a
     * non-premium profile, so callers cannot tell an error from a lack of access.
     */
    private class PremiumStatusCallback(private val callback: Callback<Boolean>) :
        ResultCallback<AdaptyProfile> {
        override fun onResult(result: AdaptyResult<AdaptyProfile>) {
            if (result is AdaptyResult.Success) {
                if (hasPremiumAccess(result.value)) {
                    callback.accept(true)
                } else {
                    callback.accept(false)
                }
            } else {
                callback.accept(false)
            }
        }
    }

    /**
     * The answer reaches runnable later, from Adapty's callback, not before this method returns.
     */
    fun fetchPremiumStatus(runnable: Callback<Boolean>) {
        Adapty.getProfile(PremiumStatusCallback(runnable))
    }

    fun fetchManagementUri(
        context: Context,
        managementUri: Callback<Uri?>
    ) {
        // Each failure path passes null: a failed profile lookup, the ActivityUtils check
        // returning false, or a profile with no subscription. openUri shows null as a toast.
        Adapty.getProfile { result ->
            if (result is AdaptyResult.Success) {
                if (ActivityUtils.isEnabled(context)) {
                    // Takes the vendor product id of whichever subscription comes first in the
                    // profile's map. With several subscriptions, only that one reaches the link.
                    val productId = result.value.subscriptions.values
                        .map { it.vendorProductId }.firstOrNull()

                    if (productId != null) {
                        // Example: product id m1 in package a.b gives the subscriptions URL with
                        // ?sku=m1&package=a.b appended.
                        val uri = "https://play.google.com/store/account/subscriptions" +
                                "?sku=$productId" +
                                "&package=${context.applicationContext.packageName}"
                        managementUri.accept(Uri.parse(uri))
                    } else {
                        managementUri.accept(null)
                    }
                } else {
                    managementUri.accept(null)
                }
            } else {
                managementUri.accept(null)
            }
        }
    }

    /**
     * A null uri shows the no-subscription toast instead of starting an activity.
     */
    private fun openUri(context: Context, uri: Uri?) {
        if (uri != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            context.startActivity(intent)
        } else {
            Toast.makeText(
                context,
                context.getString(AdStringRes.noSubscriptionMessage),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun openManagementPage(context: Context) {
        fetchManagementUri(context) { uri ->
            openUri(context, uri)
        }
    }

    private val currencySymbols: Map<String, String> = mapOf(
        "EUR" to "€", "EURO" to "€", "USD" to "$", "GBP" to "£", "JPY" to "¥",
        "CNY" to "¥", "INR" to "₹", "AUD" to "A$", "CAD" to "C$", "CHF" to "CHF",
        "SGD" to "S$", "HKD" to "HK$", "KRW" to "₩", "BRL" to "R$", "ZAR" to "R",
        "RUB" to "₽", "MXN" to "Mex$", "IDR" to "Rp", "TRY" to "₺", "THB" to "฿",
        "AED" to "د.إ", "SAR" to "﷼", "MYR" to "RM", "PHP" to "₱", "VND" to "₫",
        "NGN" to "₦", "PLN" to "zł", "SEK" to "kr", "NOK" to "kr", "DKK" to "kr",
        "HUF" to "Ft", "CZK" to "Kč", "ILS" to "₪", "ARS" to "AR$", "CLP" to "CLP$",
        "COP" to "COL$", "PEN" to "S/", "NZD" to "NZ$", "EGP" to "E£", "BDT" to "৳",
        "PKR" to "₨", "KWD" to "KD", "QAR" to "QR", "BHD" to "BD", "OMR" to "OMR",
        "LKR" to "Rs", "KES" to "KSh", "GHS" to "GH₵", "TWD" to "NT$", "UAH" to "₴",
        "RON" to "lei"
    )

    /**
     * Reports a purchase to AdMost only when the ActivityUtils check passes, success is non-null
     * and the remote config key "stop_trackiap4adapty" is false. Otherwise it does nothing.
     */
    fun trackPurchaseWithAdMost(
        context: Context,
        success: AdaptyPurchaseResult.Success?,
        adaptyPaywallProduct: AdaptyPaywallProduct,
        admostTag: String?
    ) {
        if (ActivityUtils.isEnabled(context) && success != null) {
            val tag: Int =
                AdEventTracker.Companion.getInstance(context).getTagSuffix()

            val priceModel: AdaptyPaywallProduct.Price = adaptyPaywallProduct.price

            if (!RemoteConfig.Companion.getInstance(context).getBoolean("stop_trackiap4adapty")) {
                val adMost: AdMost = AdMost.getInstance()

                val purchaseJson: String? = success.purchase?.originalJson
                val signature: String? = success.purchase?.signature

                // AdMost expects the amount in micros
                val price: Double =
                    priceModel.amount.multiply(BigDecimal.valueOf(1000000L)).toDouble()
                val currency: String? = priceModel.currencyCode

                // Holds zero entries, or one entry when admostTag is non-null.
                val tags = arrayOf(*(admostTag?.let { arrayOf(it) } ?: arrayOf()))

                // In debug builds a missing tag throws here. Otherwise the code falls back to the
                // premium tag below.
                if (tags.isEmpty() && ActivityUtils.isDebug(
                        context
                    )
                ) {
                    throw NullPointerException("requestAndLastPurchaseToAdmost : check your admost tag. it must not be empty or null")
                }

                // Example: tag suffix 3 with admostTag "sub" gives "sub_3", and no tag gives
                // "premium_3".
                val mediationTags = if (tags.isEmpty()) {
                    arrayOf("premium_$tag")
                } else {
                    tags.map { "${it}_$tag" }.toTypedArray()
                }

                adMost.trackIAP(
                    purchaseJson,
                    signature,
                    price,
                    currency,
                    mediationTags,
                    false
                )
            }
        }
    }

    /**
     * Adapty is activated before the AdMost builder is built, because the attribution listener set
     * on the builder calls Adapty. The label string and admostTag become the builder's tokens.
     * Facebook is enabled unless useAdMostDefaults is false, and the revenue map is applied only
     * when it is non-empty.
     */
    fun activate(
        app: Application,
        adaptySdkKey: String,
        labelRes: Int,
        mainActivity: Class<out AppCompatActivity>,
        useAdMostDefaults: Boolean = true,
        adjustRevenueMap: HashMap<Int, String> = hashMapOf(),
        admostTag: String? = null,
        listener: OnAttributionChangedListener? = null
    ) {
        val label = app.getString(labelRes)

        val adMostBuilder = AdMostHelper.AdMostBuilder(app, mainActivity)

        Adapty.activate(app, AdaptyConfig.Builder(adaptySdkKey).build())
        Adapty.setLogLevel(AdaptyLogLevel.VERBOSE)
        AdMostHelper.Companion.setEnabled(true)
        adMostBuilder.setTokens(label, admostTag)

        if(useAdMostDefaults) adMostBuilder.enableFacebook()
        if(!adjustRevenueMap.isEmpty()) adMostBuilder.setRevenueMap(adjustRevenueMap)

        // Each attribution change goes to Adapty first and then to the caller's listener. Adapty
        // errors are only printed.
        adMostBuilder.setAttributionListener { attribution -> Adapty.updateAttribution(attribution!!, "adjust") {
            it?.printStackTrace()
        }
            listener?.onAttributionChanged(attribution) }

        adMostBuilder.build()

        // Each identifier below is handed to Adapty on its own callback, in no fixed order. A null
        // Adjust id is skipped.
        Adjust.getAdid { id ->
            id?.let {
                setAdjustDeviceId(it)
            }
        }
        setFacebookAnonymousId(app)
        // Pushes the attribution Adjust already holds once at startup, in addition to the change
        // listener above.
        Adjust.getAttribution { updateAdaptyAttribution(it) }

        // The Firebase instance id arrives asynchronously. A failure is only printed, and no id is
        // sent to Adapty.
        FirebaseAnalytics.getInstance(app).appInstanceId
            .addOnSuccessListener { FirebaseIdSetter(it) }.addOnFailureListener { e -> e.printStackTrace() }
    }

    /**
     * Stores the Adjust id under "adjust_device_id". The result of the call is ignored.
     */
    private fun setAdjustDeviceId(id: String?) {
        if (id == null) return
        Adapty.setIntegrationIdentifier("adjust_device_id", id) {
        }
    }

    // Forwards the Firebase app instance id to Adapty; the id may be null
    private object FirebaseIdSetter : (Any?) -> Unit {
        override fun invoke(instanceId: Any?) {
            if (instanceId == null) return
            val id = instanceId as String? ?: return
            Adapty.setIntegrationIdentifier("firebase_app_instance_id", id) {
            }
        }
    }

    /**
     * Passes the Facebook anonymous GUID to Adapty as it is returned, with no null check, and
     * ignores the result.
     */
    private fun setFacebookAnonymousId(context: Context) {
        val anonymousId = AppEventsLogger.getAnonymousAppDeviceGUID(context)
        Adapty.setIntegrationIdentifier("facebook_anonymous_id", anonymousId) {
        }
    }
}
