/*
 * Builds the sized, gray placeholder container for an ad slot and gives subclasses remote-config
 * lookups, ad id selection and timing analytics. One lifecycle callback object is registered with
 * the activity's application and forwards resume, pause and stop to the overridable hooks. When
 * the owning activity is destroyed, it calls the destroy hook and unregisters itself. setActivity
 * moves that registration to a new activity, and createAdContainer sizes a LinearLayout before
 * addPlaceholder fills it according to placeholder_type.
 */
package ads.placeholder

import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import config.RemoteConfig
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import model.AdType
import com.google.firebase.Firebase
import utils.ActivityUtils
import utils.ActivityUtils.AdMessage
import utils.AdEventTracker
import utils.AdLog

abstract class BaseAdContainer(activity: Activity) {
	protected var activity: Activity = activity
		private set
	private val testMode = ActivityUtils.isTestDevice(activity)
	private val tagPrefix = "NORTHWIND_"
	protected val remoteConfig = RemoteConfig.get(activity)

	/**
	 * Starting point for logElapsedTime; subclasses can assign it to restart the measurement.
	 */
	protected var startTime = System.currentTimeMillis()
	protected val adManager by lazy { AdEventTracker.create(this.activity) }

	/**
	 * Resume, pause and stop are forwarded for any activity in the application, so hook
	 * implementations must check the activity they receive; only destruction is filtered to the
	 * container's own activity.
	 */
	protected val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
		override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		}

		override fun onActivityStarted(activity: Activity) {
		}

		override fun onActivityResumed(activity: Activity) {
			onActivityResumed2(activity)
		}

		override fun onActivityPaused(activity: Activity) {
			onActivityPaused2(activity)
		}

		override fun onActivityStopped(activity: Activity) {
			onActivityStopped2(activity)
		}

		override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		}

		override fun onActivityDestroyed(activity: Activity) {
			if (ActivityUtils.isSameActivity(this@BaseAdContainer.activity, activity)) {
				onActivityDestroyed2(activity)
				// Once the owning activity is gone, no further callbacks reach this container from
				// other activities.
				this@BaseAdContainer.activity.application.unregisterActivityLifecycleCallbacks(this)
			}
		}
	}

	init {
		activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
		activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
		// On a test device, construction fails with IllegalAccessError unless the overrideModule
		// string resource reads exactly "true".
		if (testMode) {
			if (activity.getString(AdStringRes.overrideModule) != "true") {
				throw IllegalAccessError("Where is the override-xx module?")
			}
		}
	}

	private fun addPlaceholder(frame: LinearLayout) {
		val placeholderType = remoteConfig.getString("placeholder_type")
		// An empty value or "none" leaves the frame without any placeholder child, as does any
		// value other than "fill" or "layout" below.
		if (placeholderType.isEmpty()) return
		if (placeholderType == "none") return
		val shimmer = GrayscaleShimmerLayout(activity).apply {
			layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
		}
		val layoutResId = getLayoutResId()
		// A null layout id sends even the "layout" type down this path, so a subclass without
		// getLayoutResId gets a full-size TextView that the shimmer turns into a gray block.
		if (placeholderType == "fill" || layoutResId == null) {
			val textView = TextView(activity).apply {
				layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
			}
			shimmer.addView(textView)
		} else if (placeholderType == "layout") {
			val placeholderView = LayoutInflater.from(activity).inflate(layoutResId, shimmer, false)
			shimmer.addView(placeholderView)
		} else return
		frame.addView(shimmer)
	}

	private fun getAdHeight(adType: AdType, isUseMedia: Boolean) = when (adType) {
		// Example: 1920 px tall at density 2.625 gives 731 dp, above 720, so a banner is 90 dp
		// tall; 1280 px at density 2 gives 640 dp and a 50 dp banner.
		AdType.BANNER -> if (getScreenHeightDp() > 720) 90f else 50f
		AdType.NATIVE_BANNER -> {
			if (isUseMedia) {
				91f
			} else {
				85f - 1f
			}
		}
		AdType.NATIVE_BANNER_LARGE -> {
			if (isUseMedia) {
				126f
			} else {
				120f
			}
		}
		AdType.NATIVE_LARGE -> {
			if (isUseMedia) {
				195f
			} else {
				190f
			}
		}
		AdType.NATIVE_XL -> {
			// integer third of the screen height in dp
			(getScreenHeightDp() / 3).toFloat()
		}
	}

	private fun getScreenHeightDp(): Int {
		// Uses the system-wide display metrics, independent of the activity's window, and rounds
		// the dp height to the nearest integer.
		val displayMetrics = Resources.getSystem().displayMetrics
		val screenHeightDp = displayMetrics.heightPixels / displayMetrics.density
		return screenHeightDp.roundToInt()
	}

	/**
	 * Subclasses overriding any of these four hooks must call super.
	 */
	@CallSuper
	protected open fun onActivityDestroyed2(act: Activity) {
	}

	@CallSuper
	protected open fun onActivityPaused2(act: Activity) {
	}

	@CallSuper
	protected open fun onActivityResumed2(act: Activity) {
	}

	@CallSuper
	protected open fun onActivityStopped2(act: Activity) {
	}

	// a missing key enables the ad; otherwise the remote value counts only once the config is ready
	protected fun isAdEnabled(enable: String?, logTag: String): Boolean {
		if (enable == null) {
			AdLog.error(AdMessage.NULL_ENABLE_KEY.message, logTag)
			return true
		}
		var isEnabled = remoteConfig.getBoolean(enable)
		// A config that is not ready overrides even a true remote value, so the ad stays off until
		// it is ready.
		if (!remoteConfig.isReady()) {
			isEnabled = false
		}
		AdLog.debug("enabled $isEnabled", logTag)
		return isEnabled
	}

	@Suppress("MemberVisibilityCanBePrivate")
	protected fun isTestMode() = testMode

	/**
	 * Returns testId when idKey is null, or in test mode unless isMustReal is set; otherwise
	 * returns the remote string stored under idKey.
	 */
	protected fun loadAdId(idKey: String?, testId: String, logTag: String, isMustReal: Boolean): String {
		if (idKey == null) {
			AdLog.error(AdMessage.NULL_ID_KEY.message, logTag)
			return testId
		}

		// loading remote ad id or test ad id.
		var adId = remoteConfig.getString(idKey)
		if (testMode && !isMustReal) adId = testId
		// The comparison is by value, so a remote id equal to testId is also logged as a test id.
		AdLog.debug(if (adId == testId) "loaded ad with test Id!" else "loaded ad with real id !", logTag)

		return adId
	}

	/** The ad unit id this container loads, read through loadAdId. */
	protected abstract fun resolveAdUnitId(): String

	// used only if placeholder type is "layout"
	@LayoutRes
	protected open fun getLayoutResId(): Int? = null

	protected fun getTagPrefix() = tagPrefix

	/**
	 * Defaults and static values give false even when they are true, because only the value source
	 * is compared.
	 */
	protected fun isConfigEnabled(enableKey: String): Boolean {
		// Only a value fetched from the server counts as enabled.
		return remoteConfig.getValue(enableKey).source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
	}

	protected fun setActivity(act: Activity) {
		// The callback is unregistered from the old activity's application before the property is
		// replaced, since the old reference is lost afterwards.
		if (ActivityUtils.isSameActivity(activity, act)) return
		activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
		activity = act
		activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
	}

	// elapsed time is clamped to 0..2 minutes before logging
	protected fun logElapsedTime(key: String): Long {
		// Measured from construction or from the last reset of startTime.
		val elapsedTime = System.currentTimeMillis() - startTime
		val maxTime = TimeUnit.MINUTES.toMillis(2)
		// Example: 150000 ms elapsed logs 120000, a negative difference logs 0, and 4500 logs
		// 4500.
		val normalValue = if (elapsedTime < maxTime) {
			if (elapsedTime < 0) 0L else elapsedTime
		} else {
			maxTime
		}
		// The clamped value goes under the "time2" parameter of the event named by key and is also
		// returned.
		val timeBundle = bundleOf("time2" to normalValue)
		Firebase.analytics.logEvent(key, timeBundle)
		return normalValue
	}

	protected fun createAdContainer(adType: AdType, isUseMedia: Boolean): LinearLayout {
		return LinearLayout(activity).apply {
			orientation = LinearLayout.HORIZONTAL
			setBackgroundColor(
				ContextCompat.getColor(
					activity,
					AdColorRes.placeholderBackground
				)
			)
			gravity = Gravity.CENTER
			// Height in dp comes from getAdHeight and is converted to pixels; width fills the
			// parent.
			val height = ActivityUtils.dpToPx(activity, getAdHeight(adType, isUseMedia))
			layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, height)

			removeAllViews()
			addPlaceholder(this)
		}
	}

	companion object {
	}
}
