// Stand-in for AdaptyPaywallView from the Adapty UI SDK (io.adapty:android-ui), which the registry
// does not serve: a plain full-size view with a title, a "Subscribe" button and a close control.
// Subscribe calls the listener's onPurchaseStarted, then (on the main Looper) onPurchaseFailure
// with the AdaptyError "Billing unavailable": there is no store here, so no purchase completes.
// Close presses Back on the activity, as the real paywall's close action does.
package com.adapty.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener

class AdaptyPaywallView(context: Context) : FrameLayout(context) {
    private val title = TextView(context).apply {
        text = "Premium"
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        gravity = Gravity.CENTER
        tag = "adapty_paywall_title"
    }
    private val subscribe = Button(context).apply {
        text = "Subscribe"
        contentDescription = "Subscribe"
        tag = "adapty_paywall_subscribe"
    }
    private val close = Button(context).apply {
        text = "✕"
        contentDescription = "Close"
        tag = "adapty_paywall_close"
    }

    init {
        setBackgroundColor(Color.WHITE)
        isClickable = true
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(title)
            addView(subscribe)
        }
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        close.setOnClickListener {
            val host = context
            when (host) {
                is ComponentActivity -> host.onBackPressedDispatcher.onBackPressed()
                is Activity -> @Suppress("DEPRECATION") host.onBackPressed()
            }
        }
    }

    internal fun setUp(product: AdaptyPaywallProduct, listener: AdaptyUiDefaultEventListener) {
        subscribe.setOnClickListener {
            listener.onPurchaseStarted(product, context)
            Handler(Looper.getMainLooper()).post {
                listener.onPurchaseFailure(AdaptyError("Billing unavailable"), product, context)
            }
        }
    }
}
